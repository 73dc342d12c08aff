/*
 * Robolectric tests of buying tickets. EventDetail's quantity spinner and Buy button lead to
 * EventPaymentDetail. Continue goes to Login when signed out, or to the TicketDetails holder form
 * when signed in, and Pay Now ends on the ScalperWebFragment payment page. The backend Store keeps
 * event_tickets, tickets and orders, and Billing.setPaid decides whether the payment page accepts
 * the card. Helpers from EventDetailTest open the event, find a ticket row and return the fragment
 * shown.
 */
package com.app.eticketing.eventdetail;

import static com.app.eticketing.eventdetail.EventDetailTest.current;
import static com.app.eticketing.eventdetail.EventDetailTest.openEvent;
import static com.app.eticketing.eventdetail.EventDetailTest.ticketRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.mytickets.MyTicketsTest;
import com.app.eticketing.scalper.ScalperWebFragment;
import com.app.eticketing.userdetail.EventPaymentDetail;
import com.briletix.tickettt.AppTestBase;
import com.briletix.tickettt.ErrorActivity;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;
import com.dalvaria.e_ticketing.login.Login;
import com.dalvaria.e_ticketing_eventmodel.EventResponce;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Billing;
import backend.Store;

/** Issue 4: buying tickets of "Comedy Club Showcase" ($20, fee 5%) through the payment page, as the organiser account. */
public class BuyTicketsTest extends AppTestBase {
	private static final String EVENT = "Comedy Club Showcase";

	@After
	public void reset() {
		// Tests that turn payment on must not leave it on, and the static session is cleared for
		// the next test.
		Billing.setPaid(false);
		Utility.userLoginInfo = null;
	}

	/** Picks the quantity of the event's one ticket type and taps Buy; answers the screen then shown. */
	private static View buy(EventDetail detail, int quantity) {
		Spinner spinner = (Spinner) ticketRow(detail, "General Admission").findViewById(R.id.n_ticket_item);
		// Position 0 stands for no tickets, so the position equals the number bought.
		spinner.setSelection(quantity);
		// Waits until the spinner reports the position, so Buy reads the new quantity.
		waitFor("quantity", () -> spinner.getSelectedItemPosition() == quantity);
		detail.getView().findViewById(R.id.detail_buy).performClick();
		// Returns the root view of whatever fragment is current after Buy. That is the payment
		// summary, or the event itself when only an alert was raised.
		return current(detail.getActivity()).getView();
	}

	/** Opens the event, buys two tickets and taps Continue (pay now) while signed in; answers the holder form. */
	private static View holderForm(MainActivity activity) {
		buy(openEvent(activity, EVENT), 2).findViewById(R.id.paynow).performClick();
		waitFor("holder form", () -> current(activity) instanceof TicketDetails);
		return current(activity).getView();
	}

	private static void holder(View form, int row, String first, String last, String email) {
		// Row n of the holder form is the nth child of ticket_detailView.
		View r = ((ViewGroup) form.findViewById(R.id.ticket_detailView)).getChildAt(row);
		((EditText) r.findViewById(R.id.fname)).setText(first);
		((EditText) r.findViewById(R.id.lname)).setText(last);
		((EditText) r.findViewById(R.id.email)).setText(email);
	}

	private static CharSequence error(View form, int row, int field) {
		return ((EditText) ((ViewGroup) form.findViewById(R.id.ticket_detailView)).getChildAt(row).findViewById(field)).getError();
	}

	/** Fills both holders and pays up to the payment page, then plays the browser there. */
	private static void buyAndPay(MainActivity activity, View form) throws Exception {
		holder(form, 0, "Ann", "Lee", "ann@example.com");
		// The accented second holder is checked later in paidPaymentCompletesOrder.
		holder(form, 1, "Zoë", "Ångström", "zoe@example.com");
		form.findViewById(R.id.paynow).performClick();
		waitFor("payment page", () -> current(activity) instanceof ScalperWebFragment);
		// Two $20 tickets at a 5% fee: 2 × 20 = 40, so the fee is 2.00 and the total 42.00.
		payOnPage((WebView) current(activity).getView().findViewById(R.id.webPage), "2.00", "42.00");
	}

	@Test
	public void noQuantityAndSignedOutBuyer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EventDetail detail = openEvent(activity, EVENT);
		buy(detail, 0);
		// Buying with no quantity raises the alert and stays on the event.
		assertEquals("Please select atleast one ticket's quantity", latestAlert());

		View payment = buy(detail, 2);
		assertTrue(current(activity) instanceof EventPaymentDetail);
		// Two $20 tickets give a $2.00 fee and a $42.00 total.
		assertEquals("[Comedy Club Showcase, Laugh Hall, Austin, General Admission, Price , $20.00, Qty , 2, Fee , $2.00, $42.00, "
				+ "Total tickets, 2, Total, $42.00, Continue, Cancel]", texts(payment).toString());
		payment.findViewById(R.id.paynow).performClick();
		// When signed out, Continue sends the buyer to Login instead of the holder form.
		assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The countdown's text after the app is left and come back to without a new view, and a second more. */
	private static String timerAfterBackground(ActivityController<MainActivity> controller) {
		// The same activity and views come back from the background; idling 1.1 s then moves the
		// clock past one countdown second.
		controller.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		return ((TextView) current(controller.get()).getView().findViewById(R.id.time_text)).getText().toString();
	}

	@Test
	public void paymentDetailInACommaLocaleAndAfterRecreation() {
		Locale locale = Locale.getDefault();
		// In the German locale, default number formatting would use a decimal comma. The asserted
		// amounts keep the dot, both before and after recreation.
		Locale.setDefault(Locale.GERMANY);
		try {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			// $35 with a 5% fee gives a fee of 1.75 and a total of 36.75.
			View payment = buy(openEvent(controller.get(), "Jazz Night at the Harbor"), 1);
			String shown = "[Jazz Night at the Harbor, Harbor Pavilion, Boston, General Admission, Price , $35.00, Qty , 1, Fee , $1.75, $36.75, "
					+ "Total tickets, 1, Total, $36.75, Continue, Cancel]";
			assertEquals(shown, texts(payment).toString());
			// Recreation rebuilds the payment screen from saved state, which must give the same
			// text.
			controller.recreate();
			assertEquals(shown, texts(current(controller.get()).getView()).toString());
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** PayFragment (no screen opens it yet) takes the buyer's details on to the holder form and the order. */
	@Test
	public void typedBuyerDetailsReachTheOrderThroughRecreationAndBackground() throws Exception {
		signIn("organiser@example.com", "organiser1");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The event is taken from EventDetail's arguments and passed straight to a PayFragment
		// built with one ticket type, a quantity of 2 and the total "42.00".
		EventResponce.Data event = (EventResponce.Data) openEvent(controller.get(), EVENT).getArguments().getSerializable("obj");
		controller.get().getFragmentManager().beginTransaction()
				.replace(R.id.frame_container, new PayFragment(event, 1, Arrays.asList(2), "42.00")).addToBackStack(null).commit();
		assertTrue(current(controller.get()) instanceof PayFragment);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		String before = ((TextView) current(controller.get()).getView().findViewById(R.id.time_text)).getText().toString();
		// Confirms the countdown still moves after returning from the background.
		assertNotEquals(before, timerAfterBackground(controller));
		controller.recreate();
		View pay = current(controller.get()).getView();
		// After recreation, the form is filled from the signed-in organiser account.
		assertEquals("[Dana, Mills, organiser@example.com, Place Order]", texts(pay).toString());
		type(controller.get(), R.id.fname, "Max");
		type(controller.get(), R.id.email, "max@example.com");
		// Only first name and email were typed, so the order should pair them with the prefilled
		// last name.
		pay.findViewById(R.id.place_order).performClick();
		assertTrue(current(controller.get()) instanceof TicketDetails);

		controller.recreate();
		MainActivity activity = controller.get();
		View form = current(activity).getView();
		// The quantity of 2 from the list gives two holder rows, and they survive recreation.
		assertEquals("[Ticket #1: General Admission, Ticket #2: General Admission, Pay Now]", texts(form).toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		before = ((TextView) form.findViewById(R.id.time_text)).getText().toString();
		assertNotEquals(before, timerAfterBackground(controller));
		buyAndPay(activity, current(activity).getView());
		List<JsonObject> orders = Store.table("orders");
		// The buyer saved with the latest order is the typed name and email plus the prefilled
		// last name.
		assertEquals("{\"firstname\":\"Max\",\"lastname\":\"Mills\",\"email\":\"max@example.com\"}",
				orders.get(orders.size() - 1).get("buyer").toString());
	}

	@Test
	public void holderFormAndUnpaidPayment() throws Exception {
		signIn("organiser@example.com", "organiser1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View form = holderForm(activity);
		assertEquals("[Ticket #1: General Admission, Ticket #2: General Admission, Pay Now]", texts(form).toString());
		// Pay Now on an empty form sets the error on the first field of row 0, and each correction
		// moves it to the next field.
		form.findViewById(R.id.paynow).performClick();
		assertEquals("Enter first name", error(form, 0, R.id.fname));
		holder(form, 0, "Ann", "", "");
		form.findViewById(R.id.paynow).performClick();
		assertEquals("Enter last name", error(form, 0, R.id.lname));
		holder(form, 0, "Ann", "Lee", "ann@");
		form.findViewById(R.id.paynow).performClick();
		assertEquals("Enter valid email id", error(form, 0, R.id.email));

		String sold = Store.find("event_tickets", "id", "13").get("sold_ticket").getAsString();
		// With 119 sold, the server reports one ticket left, so the two-ticket order is refused
		// and the form stays. The finally block restores the count for the other tests.
		Store.find("event_tickets", "id", "13").addProperty("sold_ticket", "119");
		try {
			holder(form, 0, "Ann", "Lee", "ann@example.com");
			holder(form, 1, "Ben", "Lee", "ben@example.com");
			form.findViewById(R.id.paynow).performClick();
			waitFor("stock answer", () -> latestAlert().equals("Only 1 General Admission tickets left"));
			assertTrue(current(activity) instanceof TicketDetails);
		} finally {
			Store.find("event_tickets", "id", "13").addProperty("sold_ticket", sold);
		}
		// Billing is unpaid here, so the payment page declines and ErrorActivity starts with the
		// reason in its "error" extra.
		buyAndPay(activity, form);
		Intent failed = shadowOf(activity).getNextStartedActivity();
		assertEquals("Card declined: payments are not enabled", failed.getStringExtra("error"));
		ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, failed).setup().get();
		assertTrue(texts(error.getWindow().getDecorView()).contains("Card declined: payments are not enabled"));
		((ViewGroup) error.findViewById(R.id.txt_errors).getParent()).getChildAt(2).performClick();
		// Clicking the third child beside the error text starts MainActivity and finishes the
		// error screen.
		assertEquals(MainActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
		assertTrue(error.isFinishing());
	}

	@Test
	public void paidPaymentCompletesOrder() throws Exception {
		signIn("organiser@example.com", "organiser1");
		int sold = Store.find("event_tickets", "id", "13").get("sold_ticket").getAsInt();
		// The counts are taken before buying, so the assertions compare changes rather than fixed
		// values.
		int held = Store.all("tickets", "user_id", "4").size();
		Billing.setPaid(true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		try {
			buyAndPay(activity, holderForm(activity));
			assertEquals("Payment Success", ShadowToast.getTextOfLatestToast());
			assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
			// A paid order adds its two tickets to sold_ticket and adds two ticket rows for
			// user_id "4".
			assertEquals(sold + 2, Store.find("event_tickets", "id", "13").get("sold_ticket").getAsInt());
			List<JsonObject> tickets = Store.all("tickets", "user_id", "4");
			assertEquals(held + 2, tickets.size());
			JsonObject last = tickets.get(tickets.size() - 1);
			assertEquals("7", last.get("event_id").getAsString());
			// The accented holder name, sent as ISO-8859-1, shows back in My Tickets.
			MainActivity mine = MyTicketsTest.open("organiser@example.com", "organiser1", 2);
			MyTicketsTest.row(mine, EVENT).performClick();
			MyTicketsTest.row(mine, "Zoë Ångström");
		} finally {
			// The organiser holds no tickets in the other tests.
			Store.table("tickets").removeAll(Store.all("tickets", "user_id", "4"));
		}
	}
}
