/*
 * Shows the checkout screen for buying one resale ticket. It prices the ticket plus a sale fee,
 * collects a billing address and card details, then makes two server calls in sequence. Intiailize
 * fills the form and requests the country list, and every server reply arrives in onPostCompleted,
 * which tells replies apart by their type. A successful country list fills the country spinner and
 * starts a once-a-second countdown, and picking a country requests its states. Pay now validates
 * the form and sends processPayment; a successful payment reply sends scalpercheckout with the
 * returned transaction id, and a successful checkout closes the screen.
 */
package com.app.eticketing.scalper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.PaymentResponce;
import com.app.eticketing.commonclass.Tickets;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.eventdetail.CheckOutResponce;
import com.app.eticketing.eventdetail.CheckoutRequest;
import com.app.eticketing.eventdetail.PaymentRequest;
import com.app.eticketing.userdetail.CountryStateController;
import com.app.eticketing.userdetail.StateController;
import com.app.eticketing.userdetail.StateRequest;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The ticket data arrives through the constructor and is kept only in a field; the suppression
 * silences the lint check on fragment constructors.
 */
@SuppressLint("ValidFragment")
public class ScalperBuy extends Fragment implements ParentActivity,
		View.OnClickListener {

    private ScalperData scalperData;
	AutoCompleteTextView mAddressEditText;
	public EditText cityEditText;
	public EditText phoneNoEditText;
	public Spinner countrySpinner;
	public Spinner statesSpinner;
	private EditText cardDigit1;
	private EditText cvvEditText;
	private Spinner monthSpinner;
	private Spinner yearSpinner;
	private TextView mPrice;
	private TextView mFee;
	private TextView mExpPrice;
	/**
	 * This is the price plus the sale fee. It is set once in Intiailize, charged to the card and
	 * sent as the checkout subtotal.
	 */
	float mTotalPrice;
	private TextView timerText;
	/**
	 * Minutes and seconds of the countdown shown in timerText, starting at 7:59; mRunnable changes
	 * them once a second.
	 */
	int min = 7;
	int sec = 59;
	
	/**
	 * Formats to at most two decimals and drops trailing zeros, so 55.0 gives "55" and 55.5 gives
	 * "55.5". The decimal point is always ".", whatever the device locale.
	 */
	DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
	
    public ScalperBuy(ScalperData scalperData) {
        this.scalperData =  scalperData;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.buy,
				container, false);

		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Intiailize runs here rather than in onCreateView because it needs getView(), which is set
	 * only after onCreateView has returned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getActionBar().setTitle("Pay Now");
		View view = getView();
		Utility.listSelectedIndex = 6;
		Intiailize(view);
		view.setClickable(true);
	}

	private void Intiailize(View view) {
		countrySpinner = (Spinner) view.findViewById(R.id.country_spinner);
		statesSpinner = (Spinner) view.findViewById(R.id.states_spinner);
		mAddressEditText = (AutoCompleteTextView) view
				.findViewById(R.id.address);
		cityEditText = (EditText) view
				.findViewById(R.id.city_address);
		phoneNoEditText = (EditText) view.findViewById(R.id.phone_no);
		timerText=(TextView) view.findViewById(R.id.timer);
		mPrice = (TextView) view.findViewById(R.id.price);
		mFee = (TextView) view.findViewById(R.id.fee);
		mExpPrice = (TextView) view.findViewById(R.id.total);
		// Float.parseFloat throws NumberFormatException if the listing price is not a number, so
		// the screen needs a numeric price string.
		float price=Float.parseFloat(scalperData.scalper.price);
		// SALE_FEE is a percentage of the price: with a fee of 10 and a price of "50", the fee is
		// 5.0 and mTotalPrice is 55.0, shown as "Sub Total: $55.0" because a float is concatenated
		// with its decimal part.
		mTotalPrice = (Utility.SALE_FEE * price)/100f + price;
		mExpPrice.setText("Sub Total: $"+mTotalPrice);
		mPrice.setText("Price: $"+scalperData.scalper.price);
		mFee.setText("Fee: $"+(Utility.SALE_FEE * price)/100f);
		
		cuuntryList = new ArrayList<String>();
		statesList = new ArrayList<String>();
		cuuntryIdList = new ArrayList<String>();
		statesIdList = new ArrayList<String>();

		// Index 0 of each list is a placeholder with id "0"; it keeps names and ids at the same
		// indexes and makes a selected position below 1 mean nothing was chosen, which payNow
		// rejects.
		cuuntryList.add("Select Country");
		statesList.add("Select States ");

		cuuntryIdList.add("0");
		statesIdList.add("0");

		stateAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, statesList);
		stateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statesSpinner.setAdapter(stateAdapter);
		
		cardDigit1=(EditText)view.findViewById(R.id.card_no_1);
		cvvEditText=(EditText)view.findViewById(R.id.cvv);
		monthSpinner = (Spinner) view.findViewById(R.id.month_spinner);
		yearSpinner = (Spinner) view.findViewById(R.id.year_spinner);

		view.findViewById(R.id.pay_now).setOnClickListener(this);
	
		
		monthList = new ArrayList<String>();
		yearList=new ArrayList<String>();
		
		// Pads single-digit months, so 1 gives "01" and 12 gives "12"; the selected string is sent
		// unchanged as expmonth.
		for (int i = 1; i < 13; i++) {
            if(i<10)
                monthList.add("0" + i);
            else
                monthList.add("" + i);
		}
		// A fixed range of years; the selected string is sent unchanged as expyear.
		for (int i = 2014; i <= 2070; i++) {
				yearList.add("" + i);
		}
		ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, monthList);
		monthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(monthAdapter);

		ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, yearList);
		yearAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);

		if(Utility.userLoginInfo.data.UserProfile.address!=null)
			mAddressEditText.setText(Utility.userLoginInfo.data.UserProfile.address);
		
		// The reply to this request is also what starts the countdown, so with no connection the
		// country list stays empty and no timer runs.
		if (Utility.isConnectingToInternet(getActivity())) {
			new CommonAsyctask(getActivity(), this, "",
					CountryStateController.class, BaseResult.class)
					.execute(Utility.URL + "country_list");
		} else {
			Utility.printToast(getActivity(), getString(R.string.network_is_not_reachable));
		}
		
	}

	/**
	 * Names and ids are parallel lists: the id for the name at a spinner position sits at the same
	 * index in the id list.
	 */
	public List<String> cuuntryList;
	public List<String> cuuntryIdList;
	public List<String> statesList;
	public List<String> statesIdList;
	ArrayAdapter<String> countryAdapter;
	ArrayAdapter<String> stateAdapter;
	private List<String> monthList;
	private List<String> yearList;

	@Override
	public void onPostCompleted(Object object) {
		if (object != null) {
			if (object instanceof CountryStateController) {
				CountryStateController country = (CountryStateController) object;
				if (country.status.equalsIgnoreCase("success")) {
					// The countdown starts only after the country list arrives, and its first tick
					// runs one second later.
					mHandler.postDelayed(mRunnable, 1000);
					// Countries are appended after the placeholder, so country i from the reply
					// ends up at spinner position i + 1.
					for (int i = 0; i < country.data.size(); i++) {
						cuuntryList.add(country.data.get(i).name);
						cuuntryIdList.add(country.data.get(i).countryId);
					}
					countryAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item, cuuntryList);
					countryAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					countrySpinner.setAdapter(countryAdapter);

					countrySpinner
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> adapter, View v,
										int position, long id) {
									// On selecting a country, load its states or reset the state list
									if (Utility
											.isConnectingToInternet(getActivity())) {
										// Position 0 is the placeholder, so only a real country
										// triggers a state request.
										if (position > 0) {
											StateRequest mRequest = new StateRequest();
											// Reads the id at the same index as the chosen name,
											// relying on the two country lists staying aligned.
											mRequest.countryId = ""
													+ cuuntryIdList
															.get(position);
											Log.v("TicketDev",
													" request.countryId = "
															+ mRequest.countryId);
											String mRequestJson = new Gson()
													.toJson(mRequest);
											new CommonAsyctask(getActivity(),
													ScalperBuy.this, mRequestJson,
													StateController.class,
													BaseResult.class)
													.execute(Utility.URL
															+ "state_list");
										} else {
											// Going back to the placeholder resets the states to a
											// single placeholder, so a state of the previous
											// country cannot stay selected.
											if (statesList != null) {
												statesList.clear();
												statesIdList.clear();

												statesList
														.add("Select States");
												statesIdList.add("0");
												stateAdapter = new ArrayAdapter<String>(
														getActivity(),
														android.R.layout.simple_spinner_item,
														statesList);
												stateAdapter
														.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
												statesSpinner
														.setAdapter(stateAdapter);
											}
										}
									}
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parentView) {
								}
							});
				} else {
					Utility.showAlert(getActivity(), country.msg);
				}
			} else if (object instanceof StateController) {
				StateController states = (StateController) object;
				if (states.status.equalsIgnoreCase("success")) {
					// The states of an earlier country are dropped, and index 0 stays the
					// placeholder.
					statesList.subList(1, statesList.size()).clear();
					statesIdList.subList(1, statesIdList.size()).clear();
					for (int i = 0; i < states.data.size(); i++) {
						statesList.add(states.data.get(i).name);
						statesIdList.add(states.data.get(i).stateId);
					}
					// A fresh adapter over the refilled list shows the new states and resets the
					// selection to the placeholder.
					stateAdapter = new ArrayAdapter<String>(getActivity(),
							android.R.layout.simple_spinner_item, statesList);
					stateAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					statesSpinner.setAdapter(stateAdapter);
				}
			} else if (object instanceof PaymentResponce) {
				PaymentResponce responce = (PaymentResponce) object;
				if (responce.status.equalsIgnoreCase("success")) {
					// Recomputes price plus fee with the same formula as mTotalPrice. The total
					// goes through df, so 55.0 is sent as "55", while subtotal concatenates the
					// float and gives "55.0".
					float totalCast=Float.parseFloat(scalperData.scalper.price);
					totalCast=totalCast+(Utility.SALE_FEE * totalCast)/100f;
					CheckoutRequest mRequest = new CheckoutRequest();
					mRequest.address1 = mAddressEditText.getText().toString()
							.trim();
					mRequest.address2 = "";
					mRequest.postal = "";
					mRequest.city = cityEditText.getText().toString()
							.trim();
					// Country and state ids are looked up by the positions currently selected in
					// the spinners, through the parallel id lists.
					mRequest.countryId = cuuntryIdList
							.get(countrySpinner.getSelectedItemPosition());
					mRequest.eventId = scalperData.scalper.id;
					mRequest.phone = phoneNoEditText.getText().toString()
							.trim();
					mRequest.stateId = statesIdList
							.get(statesSpinner.getSelectedItemPosition());
					mRequest.subtotal = ""
							+ mTotalPrice;
					mRequest.tax = "0";
					// The checkout always carries one ticket, the listing this screen was opened
					// for.
					mRequest.ticketsList = totalItems();
					mRequest.token = Utility.userLoginInfo.data.User.token;
					mRequest.total = df.format(totalCast);
					// Links this checkout to the payment that just succeeded, using the id from
					// the payment reply.
					mRequest.transactionid = responce.data.transactionid;
					mRequest.user_id = Utility.userLoginInfo.data.User.id;

					String mRequestJson = new Gson().toJson(mRequest);

					if (Utility.isConnectingToInternet(getActivity())) {
						new CommonAsyctask(getActivity(), this, mRequestJson,
								CheckOutResponce.class, BaseResult.class)
								.execute(Utility.URL
										+ "scalpercheckout");
					} else {
						Utility.printToast(getActivity(),
								getString(R.string.network_is_not_reachable));
					}
				} else {
					Utility.showAlert(getActivity(), responce.msg);
				}
			} else if (object instanceof CheckOutResponce) {
				CheckOutResponce responce = (CheckOutResponce) object;
				// equalsIgnoreCase makes the status check case-insensitive, so "Success" also
				// matches "success".
				if (responce.status.equalsIgnoreCase("Success")) 
				{
                    Utility.printToast(getActivity(), responce.msg);
					// Closes this screen after the toast by returning to the previous back stack
					// entry.
					getFragmentManager().popBackStack();
				} else {
					Utility.showAlert(getActivity(), responce.msg);
				}

			} else if (object instanceof BaseResult) {
				BaseResult response = (BaseResult) object;
				Utility.showAlert(getActivity(), response.msg);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_now:
			payNow();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads every field first, then checks them in order and stops at the first that fails, so
	 * only one error shows at a time. Only when every check passes is the payment request built
	 * and sent.
	 */
	private void payNow() {
		String address = mAddressEditText.getText().toString().trim();
		String cityText = cityEditText.getText().toString().trim();
		String phonNo = phoneNoEditText.getText().toString().trim();
		int countryIndex = countrySpinner.getSelectedItemPosition();
		int stetaIndex = statesSpinner.getSelectedItemPosition();
		String card1 = cardDigit1.getText().toString();
		String cvv = cvvEditText.getText().toString();
		// Month and year are read by the selected position in their lists, which are never empty,
		// so the lookup always finds a value.
		String month=monthList.get(monthSpinner.getSelectedItemPosition());
		String year=yearList.get(yearSpinner.getSelectedItemPosition());
		
		if (address.equalsIgnoreCase("")) {
			mAddressEditText.setError("Please Enter Address");
		} else if (cityText.equalsIgnoreCase("")) {
			mAddressEditText.setError(null);
			cityEditText.setError("Please Enter city");
		} else if (cityText.equalsIgnoreCase("")) {
			cityEditText.setError(null);
			cityEditText.setError("Please Enter state");
		} else if (countryIndex < 1) {
			Utility.showAlert(getActivity(), "Select Country");
		} else if (stetaIndex < 1) {
			Utility.showAlert(getActivity(), "Select State");
		} else if (phonNo.equalsIgnoreCase("")) {
			phoneNoEditText.setError("Please Enter state");
		} else if (card1.length() <15) {
			cardDigit1.setError("Please enter valid card number");
		} else if (cvv.length() !=3) 
		{
			cardDigit1.setError(null);
			cvvEditText.setError("Please enter valid CVV number");
		} 
		else {
			// Clears errors left on the fields by earlier failed attempts before the request is
			// sent.
			mAddressEditText.setError(null);
			cityEditText.setError(null);
			phoneNoEditText.setError(null);
			cvvEditText.setError(null); 

         PaymentRequest mRequest=new PaymentRequest();
         mRequest.cardno=card1;
         mRequest.currency="USD";
         mRequest.cvv = cvv;
         mRequest.expmonth = month;
         mRequest.expyear = year;
         mRequest.firstName = Utility.userLoginInfo.data.UserProfile.firstname;
         mRequest.lastName = Utility.userLoginInfo.data.UserProfile.lastname;
         mRequest.token = Utility.userLoginInfo.data.User.token;
         // The amount charged is formatted by df, so 55.5 is sent as "55.5" and 55.0 as "55".
         mRequest.total = df.format(mTotalPrice);
         mRequest.user_id = Utility.userLoginInfo.data.User.id;
         String mRequestJson = new Gson().toJson(mRequest);
			// The reply returns to onPostCompleted as a PaymentResponce, which then starts the
			// checkout call.
			if (Utility.isConnectingToInternet(getActivity())) {
				new CommonAsyctask(getActivity(), this, mRequestJson,
						PaymentResponce.class, BaseResult.class)
						.execute(Utility.URL
								+ "processPayment");
			} else {
				Utility.printToast(getActivity(),
						getString(R.string.network_is_not_reachable));
			}
		}
	}

	/**
	 * Builds a list with exactly one Tickets entry whose scalperTicketId is the listing id.
	 */
	private List<Tickets> totalItems() {
		List<Tickets> list = new ArrayList<Tickets>();
			Tickets tickets = new Tickets();
			tickets.scalperTicketId = scalperData.scalper.id;
			
			list.add(tickets);
		return list;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removes any pending tick so the countdown does not update the screen while the fragment
		// is stopped.
		mHandler.removeCallbacks(mRunnable);
	}


	/**
	 * A Handler made with no arguments posts to the looper of the thread that constructs the
	 * fragment, and the ticks run there.
	 */
	Handler mHandler = new Handler();

	/**
	 * Each tick shows the current time, then steps it back one second and schedules the next tick.
	 * When sec is 0 it shows "m:00", lowers min, sets sec to 60 and then to 59, so "7:00" is
	 * followed by "6:59".
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {

			Log.e("Handlers", "Calls");
			// Pads single-digit seconds, so min 7 and sec 5 show as "7:05 Remaining".
			if (sec < 10)
				timerText.setText(min + ":" + 0 + sec
						+ " Remaining");
			else
				timerText.setText(min + ":" + sec
						+ " Remaining");

			if (sec % 60 == 0) {
				min--;
			}
			if (sec < 1) {
				sec = 60;

			}
			sec--;
			boolean timerFinished=false;
			// The countdown ends after "0:01" has been shown, when both min and sec have reached
			// 0, and the screen is then popped off the back stack.
			if (min < 1 & sec < 1) {
				timerFinished=true;
			}
			if(timerFinished)
			{
				mHandler.removeCallbacks(mRunnable);
				getFragmentManager().popBackStack();
			}
			mHandler.postDelayed(mRunnable, 1000);
		}
	};
}
