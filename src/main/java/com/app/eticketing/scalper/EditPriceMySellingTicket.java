/*
 * Shows a form for changing the asking price of a ticket the user is reselling, and keeps a payout
 * line under the field in step with the typed price. Setup fills the field from the listing and
 * computes a first payout. A text watcher then reruns the fee calculation on each change and hands
 * a two-decimal string to updatePrice, which deducts SCALPER_FEE percent and writes the message.
 * Submitting posts the new price with the listing's id, title and status to updateMySellingTicket,
 * and onPostCompleted closes the screen on success or shows the server's message.
 */
package com.app.eticketing.scalper;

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
import com.app.eticketing.mytickets.SellingData;
import com.app.eticketing.mytickets.resell.ResellRequest;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Built around the listing passed to the constructor, which keeps it in the arguments for a
 * recreated screen; the argument must carry a non-null scalper.
 */
@SuppressLint("ValidFragment")
public class EditPriceMySellingTicket extends Fragment implements ParentActivity{

	EditText priceEditText;
	SellingData sellingData;
	TextView scText;
	/**
	 * Pinned to US symbols so the decimal separator is always a dot, which the later split on
	 * "\\." and Float.parseFloat both rely on; "#.##" keeps at most two decimals and drops
	 * trailing zeros.
	 */
	DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	public EditPriceMySellingTicket() {
	}
	/**
	 * The listing is kept both in the field and in the arguments under "sellingData", so that an
	 * instance rebuilt through the empty constructor can still recover it in Intiailize.
	 */
	public EditPriceMySellingTicket(SellingData data) {
		this.sellingData =data;
		Bundle bundle = new Bundle();
		bundle.putSerializable("sellingData", data);
		setArguments(bundle);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.resell_ticket, container, false);

		return root;
	}
	/**
	 * Runs once the host activity exists, because the keyboard service, action bar and ads all go
	 * through getActivity().
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View view = getView();
		view.setClickable(true);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		Intiailize(view);
		Utility.listSelectedIndex=4;
		getActivity().getActionBar().setTitle("Resell Tickets");
		Utility.loadAds(view);
	}
	private void Intiailize(View view)
	{
		// The field is null when the fragment was rebuilt with the empty constructor, so the copy
		// saved in the arguments is used instead.
		if (sellingData == null)
			sellingData = (SellingData) getArguments().getSerializable("sellingData");

		priceEditText = (EditText) view.findViewById(R.id.resell_ticket_price);
		priceEditText.setText(sellingData.scalper.price);
		priceEditText.setSelection(priceEditText.getText().length());
		scText = (TextView) view.findViewById(R.id.sc_text);
		float rSellPrice = Float.parseFloat(priceEditText.getText().toString());
		float fee = Utility.SCALPER_FEE*rSellPrice;
		try{
		float netPrice = rSellPrice - fee/100;
		
		// Subtracts SALE_FEE percent from the typed price. For example, with a price of 50 and a
		// fee of 10, the result is 45, which df formats as "45".
		String total = df.format(Float.parseFloat(priceEditText.getText().toString().trim())- (Float.parseFloat(priceEditText.getText().toString().trim())*Utility.SALE_FEE/100));
		
		// Pads the result to two decimals. "12.5" splits into ["12","5"] and becomes "12.50". "12"
		// splits into one element, so reading index 1 throws and the catch rebuilds it as "12.00".
		String[] sTotal = total.split("\\.");
		try {
			if(sTotal[1]!= null){
				if(sTotal[1].length()<2){
					total = total+"0";
				}
			}}catch(Exception e){
				total = sTotal[0]+".00";
			}
		updatePrice(total);
		}catch(Exception e){
			updatePrice("0");
		}
		priceEditText.addTextChangedListener(new TextWatcher() {


			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try{
				// Repeats the setup calculation on every keystroke. An empty field or a lone "."
				// makes parseFloat throw, so the payout line drops to zero instead of keeping a
				// stale amount.
				String total = df.format(Float.parseFloat(priceEditText.getText().toString().trim())- (Float.parseFloat(s.toString())*Utility.SALE_FEE/100));
				String[] sTotal = total.split("\\.");

				try {
					if(sTotal[1]!= null){
						if(sTotal[1].length()<2){
							total = total+"0";
						}
					}}catch(Exception e){
						total = sTotal[0]+".00";
					}
				updatePrice(total);
				}catch(Exception e){
					updatePrice("0");
				}

			}
		});
		view.findViewById(R.id.resell_ticket_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String price = priceEditText.getText().toString().trim();
				// Only an empty field is rejected here; the text is sent as typed, without a
				// numeric check.
				if(price.equalsIgnoreCase("")){
					priceEditText.setError("Enter ticket price");
				}else{
					priceEditText.setError(null);
					ResellRequest resellRequest = new ResellRequest();
					resellRequest.price = price;
					resellRequest.ticketId = sellingData.scalper.id;
					resellRequest.ticketTitle = sellingData.scalper.title;
					resellRequest.status = sellingData.scalper.status;
					// Assumes a logged-in user, because the token and id come from the shared
					// login info.
					resellRequest.token = Utility.userLoginInfo.data.User.token;
					resellRequest.userId = Utility.userLoginInfo.data.User.id;
					if(Utility.isConnectingToInternet(getActivity())){
						String jsonString = new Gson().toJson(resellRequest);
						// Sends the request as Gson JSON and passes this fragment as the
						// ParentActivity callback, with BaseResult as the expected reply type.
						new CommonAsyctask(getActivity(), EditPriceMySellingTicket.this, jsonString, BaseResult.class, BaseResult.class).execute(Utility.URL+"updateMySellingTicket");
					}else{
						Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
					}	
				}

			}
		});
	}


	/**
	 * A null reply is ignored. On "success" the fragment pops itself off the back stack before the
	 * toast; otherwise the server's msg is shown in an alert.
	 */
	@Override
	public void onPostCompleted(Object object) {
		if(object!= null){
			BaseResult baseResult = (BaseResult) object;
			if(baseResult.status.equalsIgnoreCase("success")){
				getActivity().getFragmentManager().popBackStack();
				Utility.printToast(getActivity(), "YOUR TICKET PRICE HAS BEEN UPDATED SUCCESSFULLY");
			}else{
				Utility.showAlert(getActivity(), baseResult.msg);
			}
		}

	}
	/**
	 * An empty string is treated as "0" so that both cases produce the fixed zero-payout message.
	 */
	private void updatePrice(String text) {
		if(text.equalsIgnoreCase("")){
			text = "0";
		}
		if(text.equalsIgnoreCase("0")){
			scText.setText("You will get $0.00 in your payout, after sale of this ticket.");
		}else{
			try {
				float rSellPrice = Float.parseFloat(text);
				// Deducts SCALPER_FEE percent. With a fee of 10, an input of "100" gives 90, which
				// df formats as "90".
				float sellPrice = rSellPrice- (Utility.SCALPER_FEE*rSellPrice/100);
				String price = df.format(sellPrice);			
				// A whole amount such as "90" has no dot after formatting, so ".00" is appended. A
				// value like "90.5" is shown as is. A parse failure leaves the previous message in
				// place.
				if(price.contains(".")){
					scText.setText("You will get $"+price+" in your payout, after sale of this ticket.");
				}else{
					scText.setText("You will get $"+price+".00 in your payout, after sale of this ticket.");
				}
			} catch (Exception e) {
			}

		}



	}

}
