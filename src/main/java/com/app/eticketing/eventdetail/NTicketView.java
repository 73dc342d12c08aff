/*
 * Builds one ticket row and acts as the listener for that row's count spinner. The constructor
 * fixes the spinner's choices to the strings 0 through the maximum. addView then inflates the row
 * and fills in the name and price. In calculate mode it shows a fixed total and hides the spinner;
 * otherwise it shows the spinner so a count can be picked. onItemSelected pulls back any pick
 * above the available quantity. Each addView call rebinds the view fields and the quantity, so one
 * instance serves one row.
 */
package com.app.eticketing.eventdetail;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NTicketView implements AdapterView.OnItemSelectedListener {
	private TextView ticketNameTextView, ticketPriceTextView, expPrice,
			mTotalPriceTextView;
	private Spinner numberOfTicketSpinner;
	private float mTotalPrice;

	private boolean mIsCalculate;
	/**
	 * Highest count offered in the spinner; a missing, unparsable or zero max becomes 10.
	 */
	private int mMax;
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Tickets still available for the row last passed to addView; onItemSelected clamps picks to
	 * this value.
	 */
	private int ticket_qty;
	private String mTicketId;

	public NTicketView(Activity act, boolean isCalculate, String ticketID,
			String max) {
		mActivity = act;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mTicketId = ticketID;
		mIsCalculate = isCalculate;
		try {
			mMax = Integer.parseInt(max);
		} catch (Exception ex) {
			mMax = 0;
		}
		// A max of "4" gives the choices 0 to 4, while "abc" or "0" falls back to 10 and gives 11
		// choices, 0 to 10; a negative max leaves the list empty.
		if (mMax == 0) {
			mMax = 10;
		}
		noOfTicket = new ArrayList<String>();
		for (int i = 0; i <= mMax; i++) {
			noOfTicket.add("" + i);
		}
		// The adapter and MyAdapter.getCustomView both index this array by position, so position n
		// always shows the text n.
		spinnerValues = noOfTicket.toArray(new String[noOfTicket.size()]);

	}

	/**
	 * Uses the device's default locale, so the decimal separator of the formatted total follows
	 * it; it keeps at most two fraction digits and shows none when they are zero.
	 */
	DecimalFormat df = new DecimalFormat("#.##");

	public View addView(String title, String price, int qty, int count) {
		View view = null;
		// Commas are removed so Float.parseFloat can read a grouped price, e.g. "1,250.50" becomes
		// "1250.50".
		price = price.replaceAll(",", "");
		ticket_qty = qty;
		view = mInflater.inflate(R.layout.n_custom_ticket, null);
		ticketNameTextView = (TextView) view.findViewById(R.id.n_ticket_title);
		ticketPriceTextView = (TextView) view.findViewById(R.id.n_ticket_price);
		numberOfTicketSpinner = (Spinner) view
				.findViewById(R.id.n_ticket_item);
		mTotalPriceTextView = (TextView) view
				.findViewById(R.id.n_ticket_total_price);
		expPrice = (TextView) view.findViewById(R.id.n_ticket_exp_price);
		ticketNameTextView.setText(title);
		// Starts at the caller's count so selectedPosition is right even before the spinner
		// reports a selection.
		selectedPosition = count;

		// Set value
		if (mIsCalculate) {
			try {

				// E.g. price "12.5" and count 3 give 37.5, shown as "$37.5", and a zero price or
				// zero count shows "Free"; an unparsable price skips the rest of this block,
				// leaving the inflated texts and the spinner visible.
				mTotalPrice = Float.parseFloat(price) * count;
				if (mTotalPrice > 0) {
					expPrice.setText("$" + df.format(mTotalPrice));
				} else {
					expPrice.setText("Free");
				}
				ticketPriceTextView.setText("$" + price);
				mTotalPriceTextView.setText("" + count);
				numberOfTicketSpinner.setVisibility(View.GONE);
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

		// Set spinner data
		MyAdapter spinnerArrayAdapter = new MyAdapter(mActivity,
				R.layout.custom_spinner_text, spinnerValues);
		// The adapter is set in both modes, so the spinner holds its choices even while hidden.
		numberOfTicketSpinner.setAdapter(spinnerArrayAdapter);
		numberOfTicketSpinner.setOnItemSelectedListener(this);
		// Selecting the starting count can make the spinner call onItemSelected, which applies the
		// quantity check there.
		numberOfTicketSpinner.setSelection(count);

		return view;
	}

	private List<String> noOfTicket;
	String[] spinnerValues;

	/**
	 * Current ticket count for this row, kept in step with the spinner and clamped by
	 * onItemSelected.
	 */
	public int selectedPosition = 0;

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		selectedPosition = position;
		Log.v("Marlowe", " position " + selectedPosition);
		// Because choice n is the string n, position is the requested count; e.g. with 3
		// available, picking 5 shows "Only 3 tickets are available" and moves the spinner back to
		// 3, and that second selection passes this check.
		if (position > ticket_qty) {
			if (ticket_qty < 0) {
				Utility.showAlert(mActivity, "Only " + (ticket_qty)
						+ " tickets are available");
			} else {
				Utility.showAlert(mActivity, "Only " + (ticket_qty)
						+ " tickets are available");
			}

			// A negative quantity resets the pick to 0 rather than to a negative position.
			if (ticket_qty < 0) {
				selectedPosition = 0;
				numberOfTicketSpinner.setSelection(selectedPosition);
			} else {
				selectedPosition = ticket_qty;
				numberOfTicketSpinner.setSelection(selectedPosition);
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Renders both the closed spinner and its drop-down rows with the custom_spinner_text layout.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		/**
		 * Inflates a new view on every call without reusing convertView, and takes the label from
		 * the outer spinnerValues array.
		 */
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = mActivity.getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.custom_spinner_text,parent, false);
			TextView main_text = (TextView) mySpinner.findViewById(R.id.n_ticket_spinner_text);
			main_text.setText(spinnerValues[position]);

			return mySpinner;
		}
	}

}
