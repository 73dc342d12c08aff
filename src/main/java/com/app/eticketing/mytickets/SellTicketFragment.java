/*
 * Shows a sell-ticket screen whose sell control opens a price dialog. Any non-blank price closes
 * the dialog and pops the activity's fragment back stack, which returns to the previous entry. A
 * blank price keeps the dialog open with an error on the field. Building the fragment with an
 * event also resets the static ResellTicketActivity.isSuccess flag to false.
 */
package com.app.eticketing.mytickets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briletix.tickettt.BrowseResponce;
import com.briletix.tickettt.R;

@SuppressLint({ "NewApi", "ValidFragment" })
public class SellTicketFragment extends Fragment {

	private TextView sellticketEventTextView, sellticketPriceTextView,
			sellticketTotalTicketTextView, sellticketDatetimeText;

	public SellTicketFragment() {}
	public SellTicketFragment(BrowseResponce.Event event) {
		ResellTicketActivity.isSuccess = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sell_ticket, container, false);
	}

	// Views are wired here rather than in onCreateView, because getView() only returns the
	// inflated layout once onCreateView has returned it.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// A clickable root consumes touches, so taps on empty areas do not reach views of a
		// fragment lying underneath in the same container.
		view.setClickable(true);
		Intiailize(view);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must have an action bar; getActionBar() returns null otherwise and
		// this call then throws.
		activity.getActionBar().setTitle("My Tickets");

	}

	private void Intiailize(View view) {
		sellticketEventTextView = (TextView) view
				.findViewById(R.id.sellticket_event_text);
		sellticketPriceTextView = (TextView) view
				.findViewById(R.id.sellticket_price_text);
		sellticketTotalTicketTextView = (TextView) view
				.findViewById(R.id.sellticket_total_ticket_text);
		sellticketDatetimeText = (TextView) view
				.findViewById(R.id.sellticket_datetime_text);

		view.findViewById(R.id.sellticket).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						enterPriceAlert();
						
					}
				});

	}



	// Removes the top entry of the activity's fragment back stack, which brings back the screen
	// shown before this one when that screen was added with addToBackStack.
	private void popupAleart() {
		getActivity().getFragmentManager().popBackStack();

	}

	// Reuses the forgot_dilog layout and its dilog_mail field as the price input. The raw input
	// type allows signed decimals, so an entry such as "-3.5" is accepted by the check below.
	private void enterPriceAlert() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.forgot_dilog);
		dialog.setTitle("My Price");
		// set the custom dialog components - price input and button
		final EditText input = (EditText) dialog.findViewById(R.id.dilog_mail);
		input.setRawInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// if button is clicked with a price entered, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only blank or whitespace-only text is rejected, and the text is never parsed.
				// Any other entry dismisses the dialog first and then pops the back stack.
				if (!input.getText().toString().trim()
						.equalsIgnoreCase("")) {
					dialog.dismiss();
					popupAleart();
				} else {
					input.setError("Enter Price");
				}
			}
		});
		dialog.show();
	}
}
