/*
 * Lets the user edit one of their want-to-buy requests. The form is prefilled from requestTicket,
 * and the event date can be reselected with an expiry label kept one day after it. Submission
 * checks the fields in a fixed order, then geocodes the address on a background task. Only after a
 * location is found does it post the edited request, with coordinates and the MM/dd/yyyy date, to
 * editWantToBuy. onPostCompleted then handles the BaseResult reply. The date fields and
 * coordinates are shared state, written by the picker and the geocoder and read when the request
 * is built.
 */
package com.app.eticketing.scalper;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.CommonAsyctask;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.PlacesAutoCompleteAdapter;
import com.app.eticketing.commonclass.Utility;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built around the request passed to the constructor, which supplies requestTicket and is kept in
 * the fragment arguments for a recreated fragment.
 */
@SuppressLint({ "ValidFragment", "NewApi", "SimpleDateFormat" })
public class EditRequestedTicket extends Fragment implements ParentActivity {
	EditText titleEditText, comment, ticketTitel, date, mContect;
	AutoCompleteTextView mAddress;
	static final int DATE_DIALOG_ID = 999;
	// The chosen date as MM/dd/yyyy, sent unchanged as eventDatetime and also the input to
	// showDate and nextDate.
	private String curruntDate;
	private int year;
	// Zero-based, as Calendar and DatePickerDialog use it; add one before showing it.
	private int month;
	private int day;
	private TextView exTextView;
	// Filled by getLatLong on the background thread and read by onPostExecute on the UI thread
	// after it.
	double latitude, longitute;
	WantToByResponce.WantToByData mWantToByData;

	public EditRequestedTicket() {}

	// Stores the request in the arguments under "mWantToByData" too, so Intiailize can recover it
	// when the field is null after recreation.
	public EditRequestedTicket(WantToByResponce.WantToByData wantToByData) {
		this.mWantToByData = wantToByData;
		Bundle bundle = new Bundle();
		bundle.putSerializable("mWantToByData", wantToByData);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.requested_ticket, container,
				false);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		Utility.listSelectedIndex = 5;

		Intiailize(view);
		view.setClickable(true);
		Utility.loadAds(view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void Intiailize(View view) {
		if (mWantToByData == null) mWantToByData = (WantToByResponce.WantToByData) getArguments().getSerializable("mWantToByData");
		titleEditText = (EditText) view.findViewById(R.id.editText1);
		ticketTitel = (EditText) view.findViewById(R.id.editText3);
		comment = (EditText) view.findViewById(R.id.editText2);
		mAddress = (AutoCompleteTextView) view.findViewById(R.id.editText4);
		mContect = (EditText) view.findViewById(R.id.editText5);
		date = (EditText) view.findViewById(R.id.date);
		exTextView = (TextView) view.findViewById(R.id.ex_date);
		comment.setSingleLine(false);
		titleEditText.setText(mWantToByData.requestTicket.title);
		ticketTitel.setText(mWantToByData.requestTicket.ticketTitle);
		comment.setText(mWantToByData.requestTicket.comment);
		mAddress.setText(mWantToByData.requestTicket.location);
		mContect.setText(mWantToByData.requestTicket.contact);
		comment.setSelection(comment.getText().length());

		// Setting adapters
		mAddress.setAdapter(new PlacesAutoCompleteAdapter(getActivity(),
				android.R.layout.simple_spinner_item));
		Button button = (Button) view.findViewById(R.id.button1);
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Expects eventDatetime to begin with year-month-day separated by "-", followed by a
		// space. A malformed value keeps whatever parts parsed before the failure and today's
		// values for the rest.
		if (mWantToByData.requestTicket.eventDatetime != null) {
			try {
				String str = mWantToByData.requestTicket.eventDatetime
						.split(" ")[0];
				String tempDate[] = str.split("-");
				year = Integer.parseInt(tempDate[0]);
				month = Integer.parseInt(tempDate[1]) - 1;
				day = Integer.parseInt(tempDate[2]);
				c.set(year, month, day);

			} catch (Exception e) {
			}
		}

		// Zero-pads the one-based month and the day: a month index of 2 and day 5 become "03" and
		// "05".
		String mm = month + 1 < 10 ? "0" + (month + 1) : ""
				+ (month + 1);
		String dd = day < 10 ? "0" + day : "" + (day);
		curruntDate = mm + "/" + dd + "/" + year;
		date.setText(showDate(curruntDate));
		exTextView.setText("This request expires on " + nextDate(curruntDate));
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// On button click show datepicker dialog
				try {
					DatePickerDialog dp = new DatePickerDialog(getActivity(),
							datePickerListener, year, month, day);
					// The lower bound is one second before now, so today stays selectable while
					// earlier days are blocked.
					dp.getDatePicker()
							.setMinDate(
									Calendar.getInstance().getTimeInMillis()
											- 1000);
					dp.show();
				} catch (Exception e) {
				}

			}

		});

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String title = titleEditText.getText().toString();
				String tTitel = ticketTitel.getText().toString();
				String dis = comment.getText().toString();
				String add = mAddress.getText().toString();
				String con = mContect.getText().toString();
				// Checks the fields in the order event title, ticket title, address, contact,
				// comment. Only the first empty one gets an error. Each branch clears only the
				// error of the field checked just before it.
				if (title.equalsIgnoreCase("")) {
					titleEditText.setError("Enter event title");
				} else if (tTitel.equalsIgnoreCase("")) {
					titleEditText.setError(null);
					ticketTitel.setError("Enter ticket title");
				} else if (add.equalsIgnoreCase("")) {
					ticketTitel.setError(null);
					mAddress.setError("Enter address");
				} else if (con.equalsIgnoreCase("")) {
					mAddress.setError(null);
					mContect.setError("Enter contect number");
				} else if (dis.equalsIgnoreCase("")) {
					mContect.setError(null);
					comment.setError("Enter comment");
				} else {
					comment.setError(null);
					if (Utility.isConnectingToInternet(getActivity())) {
						// The address goes to the geocoding task first; the edit is only posted
						// from its onPostExecute.
						new GetLatLong().execute(add);

					} else {
						Utility.printToast(getActivity(),
								getString(R.string.network_is_not_reachable));
					}

				}
			}
		});

	}

	@Override
	public void onPostCompleted(Object object) {
		if (object != null) {
			BaseResult result = (BaseResult) object;
			if (result.status.equalsIgnoreCase("success")) {
				Utility.printToast(getActivity(), result.msg);
				getFragmentManager().popBackStack();
			} else {
				Utility.showAlert(getActivity(), result.msg);
			}
		}

	}

	// ----------------get lat and long-----------------------------------
	public JSONObject getLocationInfo(String address) {

		HttpPost httppost;
		HttpClient client = null;
		StringBuilder stringBuilder = new StringBuilder();
		try {

			// Encodes the address as UTF-8 so that spaces and symbols are safe inside the query
			// string.
			address = URLEncoder.encode(address, "UTF-8");

			httppost = new HttpPost(
					Utility.GEOCODE_URL
							+ address + "&sensor=false");
			client = new DefaultHttpClient();
			HttpResponse response;
			stringBuilder = new StringBuilder();

			// Network and protocol errors are swallowed and leave the builder empty, so the parse
			// below fails and an empty JSONObject is returned.
			response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Closes the connection and with it the response stream.
			if (client != null) client.getConnectionManager().shutdown();
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return jsonObject;

	}

	// Reads lng and lat from the first entry of "results". A missing key, a non-array "results" or
	// an empty array throws JSONException, which turns into false. If lng is read but lat then
	// fails, longitute has already been overwritten.
	public boolean getLatLong(JSONObject jsonObject) {

		try {

			longitute = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");

			Log.v("LocationDebug", " longitute = " + longitute);

			latitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");

			Log.v("LocationDebug", " latitude = " + latitude);

		} catch (JSONException e) {

			return false;
		}

		return true;

	}

	// Parses MM/dd/yyyy, adds one day and formats it as a short weekday, month and day in the
	// default locale. Calendar.add carries over month and year ends, so the last day of a month
	// gives the first of the next. A missing or malformed date gives "".
	private String nextDate(String date) {
		String dt = "";
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			try {
				String[] mDate = date.split("/");

				int year = Integer.parseInt(mDate[2]);
				int month = Integer.parseInt(mDate[0]) - 1;
				int day = Integer.parseInt(mDate[1]);
				calendar.set(year, month, day);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				Date tomorrow = calendar.getTime();
				DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
				String tomorrowAsString = dateFormat.format(tomorrow);
				dt = tomorrowAsString;
			} catch (Exception e) {
			}

		}
		return dt;
	}

	// Same parsing as nextDate but without the added day. It also returns "" for null or malformed
	// input.
	private String showDate(String date) {
		String dt = "";
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			try {
				String[] mDate = date.split("/");

				int year = Integer.parseInt(mDate[2]);
				int month = Integer.parseInt(mDate[0]) - 1;
				int day = Integer.parseInt(mDate[1]);
				calendar.set(year, month, day);
				Date showDate = calendar.getTime();
				DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
				String tomorrowAsString = dateFormat.format(showDate);
				dt = tomorrowAsString;
			} catch (Exception e) {
			}

		}
		return dt;

	}

	// Geocodes off the UI thread and keeps only a found flag, because the coordinates themselves
	// land in the outer fragment's fields.
	class GetLatLong extends AsyncTask<String, Void, Void> {
		boolean found;

		@Override
		protected Void doInBackground(String... urls) {
			JSONObject jsonObject = getLocationInfo(urls[0]);
			found = getLatLong(jsonObject);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The form values are read again here at post time, not passed in from the click
			// handler.
			if (!found) {
				Utility.showAlert(getActivity(), "Location not found");
			} else if (Utility.isConnectingToInternet(getActivity())) {
				String title = titleEditText.getText().toString();
				String tTitel = ticketTitel.getText().toString();
				String dis = comment.getText().toString();
				String add = mAddress.getText().toString();
				String con = mContect.getText().toString();

				WantToBuyRequest newTicket = new WantToBuyRequest();
				newTicket.comment = dis;
				newTicket.eventTitle = title;
				newTicket.ticketTitle = tTitel;
				newTicket.location = add;
				newTicket.contact = con;
				// Reuses the id of the request being edited, so the server updates it instead of
				// creating a new one.
				newTicket.id = mWantToByData.requestTicket.id;
				// Coordinates go as strings, those of the place just found.
				newTicket.latitude = latitude + "";
				newTicket.eventDatetime = curruntDate;
				newTicket.longitude = longitute + "";
				newTicket.token = Utility.userLoginInfo.data.User.token;
				newTicket.userId = Utility.userLoginInfo.data.User.id;
				String jsonString = new Gson().toJson(newTicket);
				new CommonAsyctask(getActivity(), EditRequestedTicket.this,
						jsonString, BaseResult.class, BaseResult.class)
						.execute(Utility.URL + "editWantToBuy");
			} else {

				Utility.printToast(getActivity(),
						getString(R.string.network_is_not_reachable));
			}
		}
	}

	// Stores the picked date in the shared fields, so that reopening the picker starts from it. It
	// also rebuilds curruntDate and both labels with the same padding as the initial setup.
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			String mm = month + 1 < 10 ? "0" + (month + 1) : ""
					+ (month + 1);
			String dd = day < 10 ? "0" + day : "" + (day);
			curruntDate = mm + "/" + dd + "/" + year;
			date.setText(showDate(curruntDate));
			exTextView.setText("This request expires on "
					+ nextDate(curruntDate));

		}
	};

}
