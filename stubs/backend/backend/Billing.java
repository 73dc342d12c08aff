/*
 * Billing stand-in (not a real payment service) for the backend replacement: the payment page
 * (Orders, pay/<id>) and the card charge (processPayment) ask it whether a payment goes through.
 * It answers unpaid by default; only a test's own Java call to setPaid(true) makes it paid. No URL
 * can change it.
 */
package backend;

public class Billing {

	private static volatile boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	static boolean paid() {
		return paid;
	}
}
