/*
 * Builds one read-only checkout row for a ticket type, showing the name, unit price, count, sale
 * fee and total with the fee added. In calculate mode, addView computes mTotalPrice from the
 * price, Utility.SALE_FEE taken as a percentage, and the count. It then formats the total and the
 * fee to two decimals; otherwise only the price is shown. The caller can read mTotalPrice,
 * selectedPosition and mTicketId back after addView.
 */
package com.app.eticketing.eventdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NTicketViewCheout {
	private TextView ticketNameTextView, ticketPriceTextView, expPrice,
			mTotalPriceTextView, ticketFee;

	public float mTotalPrice;
	public int selectedPosition;

	private boolean mIsCalculate;

	private LayoutInflater mInflater;

	private View view;

	public String mTicketId;

	public NTicketViewCheout(Activity act, boolean isCalculate,
			String ticketID) {
		mInflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mTicketId = ticketID;
		mIsCalculate = isCalculate;
	}

	/**
	 * US symbols keep the decimal separator a dot, which the split on "\\." below depends on.
	 */
	DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

	public View addView(String title, String price, int qty, int count) {

		price = price.replaceAll(",", "");
		view = mInflater.inflate(R.layout.n_ticket_checkout, null);
		ticketNameTextView = (TextView) view.findViewById(R.id.n_ticket_title);
		ticketPriceTextView = (TextView) view.findViewById(R.id.n_ticket_price);
		ticketFee = (TextView) view.findViewById(R.id.n_ticket_fee_price);

		mTotalPriceTextView = (TextView) view
				.findViewById(R.id.n_ticket_total_price);
		expPrice = (TextView) view.findViewById(R.id.n_ticket_exp_price);
		ticketNameTextView.setText(title);
		selectedPosition = count;

		// Set value
		if (mIsCalculate) {
			// A price that doesn't parse leaves the inflated texts unchanged and mTotalPrice at
			// its earlier value.
			try {
				float data = Float.parseFloat(price);
				// The fee is a percentage of the unit price, added before multiplying by count:
				// price 10, fee 5 and count 2 give (10 + 0.5) * 2 = 21.
				mTotalPrice = (((data * Utility.SALE_FEE) / 100f) + data)
						* count;
				if (mTotalPrice > 0) {
					String sTotal = df.format(mTotalPrice);
					String[] arr=sTotal.split("\\.");
					// Pad to two decimals; no fractional part yields ".00"
					try {
						// For 21 the format is "21" with no dot, so arr[1] throws and the catch
						// sets "21.00"; for 21.5 the single fraction digit becomes "21.50".
						if (arr[1] != null) {
							if (arr[1].length() < 2) {
								sTotal += "0";
							}
						}
					} catch (Exception ex) {
						sTotal = arr[0] + ".00";
					}
					expPrice.setText("$" + sTotal);

				} else {
					expPrice.setText("Free");
				}
				ticketPriceTextView.setText("$" + price);
				mTotalPriceTextView.setText("" + count);
				System.out.println("qwsdfSALE_FEE"+Utility.SALE_FEE);
				// Only the fee part: with the numbers above, 0.5 * 2 = 1, shown as "$1.00" after
				// the same padding.
				String sTotal = df.format(((data * Utility.SALE_FEE) / 100f)*count);
				String[] arr1=sTotal.split("\\.");
				try {
					if (arr1[1] != null) {
						if (arr1[1].length() < 2) {
							sTotal += "0";
						}
					}
				} catch (Exception ex) {
					sTotal = arr1[0] + ".00";
				}
				ticketFee.setText("$" + sTotal);
			} catch (NumberFormatException es) {
			}
		} else {
			expPrice.setVisibility(View.GONE);
			if (Float.parseFloat(price) > 0) {
				ticketPriceTextView.setText("$" + price);
			} else {
				ticketPriceTextView.setText("Free");
			}

			mTotalPriceTextView.setVisibility(View.GONE);
		}

		return view;
	}

}
