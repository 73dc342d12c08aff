/*
 * Collects a resale price and an address and, once both are filled in, returns RESULT_OK to the
 * calling activity and closes.
 */
package com.app.eticketing.mytickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.briletix.tickettt.R;

/**
 * 
 * Add price and current address 
 *
 */
public class ResellTicketActivity extends Activity {

	private EditText totalPriceEditText, AddressEditText;
	/**
	 * Static flag set to true on a successful submit and never cleared here, so once set it stays
	 * true for the rest of the process.
	 */
	public static boolean isSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.resell_ticket_activityview);

		totalPriceEditText = (EditText) findViewById(R.id.resell_totalprice);
		AddressEditText = (EditText) findViewById(R.id.resell_address);

		findViewById(R.id.resell_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both fields are trimmed, so whitespace-only input counts as empty. Price
						// is checked first, so with both fields empty only the price field shows
						// an error.
						String price = totalPriceEditText.getText().toString()
								.trim();
						String address = AddressEditText.getText().toString()
								.trim();

						if (!price.equalsIgnoreCase("")) {
							if (!address.equalsIgnoreCase("")) {
								// Reports only that both values were entered; the price and
								// address text are not added to the result Intent.
								Intent intent = new Intent();
								intent.putExtra("key", "sdfsd");
								setResult(RESULT_OK, intent);

								finish();
								// Set after finish(), which only schedules the activity to close,
								// so this line still runs.
								isSuccess = true;
							} else {
								AddressEditText.setError("Please enter your address");
							}
						} else {
							totalPriceEditText.setError("Please enter your amount");
						}

					}
				});

	}

}
