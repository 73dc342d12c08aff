/*
 * Lets the user offer a ticket for resale and shows the payout for the entered price as it
 * changes. The ticket id, title and price arrive through the constructor and are copied into the
 * arguments, so a re-created fragment restores them in Intiailize. Each price change subtracts
 * Utility.SALE_FEE percent, formats the result to two decimals and hands it to updatePrice.
 * updatePrice then subtracts Utility.SCALPER_FEE percent and writes the payout sentence.
 * Submitting posts a ResellRequest as JSON through CommonAsyctask, and onPostCompleted pops the
 * screen on a "success" status or shows the server's message.
 */
package com.app.eticketing.mytickets.resell;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.Utility;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressLint({ "ValidFragment", "NewApi" })
public class ResellTicket extends Fragment implements ParentActivity {
	EditText priceEditText;
	// "#.##" drops trailing zeros, so 12.50 formats as "12.5" and 12.0 as "12". Callers pad the
	// result afterwards. The separator is a dot in every locale, as the callers split on it.
	DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)); 
	String ticketId,mTitle,mPrice;
	TextView scText;
	public ResellTicket() {}
	public ResellTicket(String tId, String title, String price) {
		this.ticketId = tId;
		this.mTitle = title;
		this.mPrice = price;
		Bundle arguments = new Bundle();
		arguments.putString("ticketId", tId);
		arguments.putString("mTitle", title);
		arguments.putString("mPrice", price);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.resell_ticket, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		Intiailize(view);
		view.setClickable(true);
		Utility.listSelectedIndex = 2;
		(getActivity()).getActionBar().setTitle("Resell Tickets");

		

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	

	}

	private void Intiailize(View view) {
		// A fragment the system re-created (rotation, process restore) has its ticket only in its
		// arguments.
		if (ticketId == null) {
			ticketId = getArguments().getString("ticketId");
			mTitle = getArguments().getString("mTitle");
			mPrice = getArguments().getString("mPrice");
		}
		priceEditText = (EditText) view.findViewById(R.id.resell_ticket_price);
		priceEditText.setText(mPrice);
		// Places the cursor after the prefilled price, so typing appends to it.
		priceEditText.setSelection(priceEditText.getText().length());
		scText =(TextView)view.findViewById(R.id.sc_text);
		// This parse sits outside the try, so mPrice must be a number. An empty or non-numeric
		// price throws out of Intiailize.
		float rSellPrice = Float.parseFloat(priceEditText.getText().toString());
		float f = Utility.SCALPER_FEE* rSellPrice;
	      try {
				float f1 =  rSellPrice - (f/100);
				// Price minus SALE_FEE percent. If SALE_FEE were 10, a price of 20 gives 18, which
				// formats as "18".
				String total = df.format(Float.parseFloat(priceEditText.getText().
						toString().trim())
						-((Float.parseFloat(priceEditText.getText().
								toString().trim()) * Utility.SALE_FEE/100)));
				// Padding to two decimals: "12.5" splits into "12" and "5" and becomes "12.50".
				// "18" has no dot, so sTotal[1] throws and the catch builds "18.00".
				String [] sTotal = total.split("\\.");//decimal value split
				try {
					if (sTotal[1] != null && sTotal[1].length() < 2) {
						total = total + "0";
					}
				} catch (Exception e) {
					total = sTotal[0] + ".00";
				}
				updatePrice(total);
			} catch (Exception g) {
				updatePrice("0");
				}
		priceEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				try {
					// At this point s and the field's text hold the same new content, so both
					// parses read the same value.
					String total = df.format(Float.parseFloat(priceEditText.
							getText().toString().trim())
							-((Float.parseFloat(s.toString()) * Utility.SALE_FEE/100)));
					String [] sTotal = total.split("\\.");//decimal value split
					try {
						if (sTotal[1] != null && sTotal[1].length() < 2) {
							total = total + "0";
						}
					} catch (Exception e) {
						total = sTotal[0] + ".00";
					}
					 updatePrice(total);
				} catch (Exception g) {
					 updatePrice("0");
					}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		view.findViewById(R.id.resell_ticket_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only a blank entry is rejected. The typed string itself is sent as the
						// price, not the fee-reduced total.
						String price = priceEditText.getText().toString().trim();
						if (price.equalsIgnoreCase("")) {
							priceEditText.setError("Enter ticket price");
						} else {
							priceEditText.setError(null);

							ResellRequest resellRequest = new ResellRequest();
							resellRequest.price = priceEditText.getText()
									.toString().trim();
							resellRequest.ticketId = ticketId;
							resellRequest.ticketTitle = mTitle;
							// Utility.userLoginInfo must already hold the logged-in user; the
							// token and id are read at the moment of submit.
							resellRequest.token = Utility.userLoginInfo.data.User.token;
							resellRequest.userId = Utility.userLoginInfo.data.User.id;

							if (Utility.isConnectingToInternet(getActivity())) {

								Gson gson = new Gson();
								String jsonString = gson.toJson(resellRequest);
								// This fragment is passed as the ParentActivity callback, and
								// onPostCompleted casts its argument to BaseResult, matching the
								// classes given here.
								new CommonAsyctask(getActivity(),
										ResellTicket.this, jsonString,
										BaseResult.class, BaseResult.class)
										.execute(Utility.URL
												+ "resellMyTicket");

							} else {
								Utility.printToast(getActivity(),
										getString(R.string.network_is_not_reachable));
							}
						}
					}
				});
	}
	@Override
	public void onPostCompleted(Object responce) {
		// A null response changes nothing on screen.
		if (responce != null) {
			BaseResult resellResponce = (BaseResult) responce;
			// The status is compared without regard to case. On success the screen is popped off
			// the back stack before the confirmation toast is shown.
			if (resellResponce.status.equalsIgnoreCase("success")) {
				(getActivity()).getFragmentManager().popBackStack();
				Utility.printToast(getActivity(),"YOUR TICKET IS NOW UP FOR SALE");
				
			} else {
				Utility.showAlert(getActivity(), resellResponce.msg);
			}
		}
	}
	// Empty text and "0" both produce the $0.00 sentence. Other values lose SCALPER_FEE percent:
	// if it were 5, "18.00" gives 17.1, which is padded to "17.10". A value that does not parse is
	// swallowed and leaves the previous sentence in place.
	private void updatePrice(String txt){
		if ( txt.equalsIgnoreCase("")) {
			txt = "0";
		}
		if (txt.equalsIgnoreCase("0")) {
			scText.setText("You will get $0.00 in your payout, after sale of this ticket.");
		}else{
			try {
		float rSellPrice = Float.parseFloat(txt);
					float SaleFee = rSellPrice - (Utility.
							SCALPER_FEE * rSellPrice/100);
					String sPrice =df.format(SaleFee);
					// ".00" is added when the formatted value has no decimal point, "0" when it has
					// one decimal.
					if(sPrice.contains(".")){
						if (sPrice.split("\\.")[1].length() < 2) sPrice = sPrice + "0";
						scText.setText("You will get $"+sPrice+" in your payout, after sale of this ticket.");
					}else{
						scText.setText("You will get $"+sPrice+".00 in your payout, after sale of this ticket.");
					}
			}catch (Exception ss){}
		}
	}
}
