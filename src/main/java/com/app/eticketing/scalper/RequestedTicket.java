/*
 * Shows a form for posting a want-to-buy ticket request and sends it to the server.
 * onActivityCreated sets up the views through Intiailize. The submit button checks the fields,
 * then starts GetLatLong, which geocodes the location text off the UI thread through
 * getLocationInfo and getLatLong into the latitude and longitute fields. On success it builds a
 * WantToBuyRequest, sends it as JSON through CommonAsyctask, and the reply comes back in
 * onPostCompleted. The date picker shares year, month, day, curruntDate and postDate with the
 * submit path, and replaces the dates only when checkCurruntDate accepts the pick against toDay.
 */
package com.app.eticketing.scalper;

import android.app.ActionBar;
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
import com.app.eticketing.commonclass.PhoneNumberTextWatcher;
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

public class RequestedTicket extends Fragment implements ParentActivity {
	static final int DATE_DIALOG_ID = 999;

	EditText titleEditText, comment, ticketTitel, date;
	AutoCompleteTextView mAddress;
	EditText mContect;

	ActionBar ab;
	double longitute, latitude;
	private int year;
	private int month;
	private int day;
	/**
	 * curruntDate and toDay use MM/dd/yyyy and postDate uses yyyy/MM/dd; toDay is fixed once in
	 * Intiailize, and postDate stays today unless a later pick is accepted.
	 */
	private String curruntDate, postDate, toDay = "";
	private TextView exTextView;
	/**
	 * Set on each click of the date field and cleared after one rejected pick, so a rejection
	 * shows the alert at most once per click.
	 */
	private boolean isAlertShow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.requested_ticket, container,
				false);

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard left open when this form appears.
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		View view = getView();
		Utility.listSelectedIndex = 5;
		getActivity().getActionBar().setTitle("Add New Request");
		Intiailize(view);
		view.setClickable(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mContect is assigned in Intiailize, which runs from onActivityCreated before onResume.
		mContect.addTextChangedListener(new PhoneNumberTextWatcher(mContect));
	}

	private void Intiailize(final View view) {

		titleEditText = (EditText) view.findViewById(R.id.editText1);
		ticketTitel = (EditText) view.findViewById(R.id.editText3);
		comment = (EditText) view.findViewById(R.id.editText2);
		mAddress = (AutoCompleteTextView) view.findViewById(R.id.editText4);
		mContect = (EditText) view.findViewById(R.id.editText5);
		date = (EditText) view.findViewById(R.id.date);
		exTextView = (TextView) view.findViewById(R.id.ex_date);

		mAddress.setAdapter(new PlacesAutoCompleteAdapter(getActivity(),
				android.R.layout.simple_spinner_item));

		comment.setSingleLine(false);
		Button bt = (Button) view.findViewById(R.id.button1);

		final Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so month + 1 is used for display below.
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		String mm = "", dd = "";

		// For example, month 2 and day 5 give mm "03" and dd "05", so curruntDate becomes "03/05/"
		// followed by the year, and postDate becomes the year followed by "/03/05".
		if (month + 1 < 10) {
			mm = "0" + (month + 1);
		} else {
			mm = "" + (month + 1);
		}

		if (day < 10) {
			dd = "0" + day;
		} else {
			dd = "" + day;
		}

		curruntDate = mm + "/" + dd + "/" + year;
		toDay = curruntDate;
		postDate = year + "/" + mm + "/" + dd;
		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAlertShow = true;
				try {
					// The dialog opens on the stored year, month and day, which start at today and
					// then follow the last pick.
					DatePickerDialog dp = new DatePickerDialog(getActivity(),
							datePickerListener, year, month, day);
					dp.show();
				} catch (Exception e) {
				}
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String title = titleEditText.getText().toString();
				String tTitel = ticketTitel.getText().toString();
				String dis = comment.getText().toString();
				String add = mAddress.getText().toString();
				String con = mContect.getText().toString();

				// Fields are checked in a fixed order and only the first empty one gets an error;
				// each later branch clears the previous field's error. A value made only of spaces
				// counts as filled.
				if (title.equalsIgnoreCase("")) {
					titleEditText.setError("Enter event title");
				} else if (tTitel.equalsIgnoreCase("")) {
					titleEditText.setError(null);
					ticketTitel.setError("Enter ticket title");
				} else if (add.equalsIgnoreCase("")) {
					ticketTitel.setError(null);
					mAddress.setError("Enter location");
				} else if (con.equalsIgnoreCase("")) {
					mAddress.setError(null);
					mContect.setError("Enter contact number");
				} else if (dis.equalsIgnoreCase("")) {
					mContect.setError(null);
					comment.setError("Enter comment");
				} else {
					comment.setError(null);

					if (Utility.isConnectingToInternet(getActivity())) {
						// Only geocoding starts here; the request itself is sent from
						// GetLatLong.onPostExecute once coordinates are known.
						new GetLatLong().execute(add);
					} else {
						Utility.printToast(getActivity(),
								getString(R.string.network_is_not_reachable));
					}

				}

			}
		});

	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// called when a date is picked in the dialog
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// These are assigned before the range check, so even a rejected pick becomes the
			// dialog's next starting date.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			String mm = "", dd = "";
			if (month + 1 < 10) {
				mm = "0" + (month + 1);
			} else {
				mm = "" + (month + 1);
			}
			if (day < 10) {
				dd = "0" + day;
			} else {
				dd = "" + day;
			}
			// Only a date that passes the range check replaces the stored values.
			if (checkCurruntDate(mm + "/" + dd + "/" + year)) {
				curruntDate = mm + "/" + dd + "/" + year;

				postDate = year + "/" + mm + "/" + dd;

				date.setText(showDate(curruntDate));
				exTextView.setText("This request expires on "
						+ nextDate(curruntDate));
			}

			else {
				if (isAlertShow) {
					Utility.showAlert(getActivity(),
							"Only to select today's & Future dates, not the past date.");
				}
				isAlertShow = false;
			}
		}
	};

	/**
	 * Geocodes the location off the UI thread, then posts the want-to-buy request on the UI
	 * thread if the place was found.
	 */
	class GetLatLong extends AsyncTask<String, Void, Void> {
		boolean found;

		@Override
		protected Void doInBackground(String... params) {
			// On failure latitude and longitute keep their previous values, so nothing is posted.
			found = getLatLong(getLocationInfo(params[0]));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!found) {
				Utility.showAlert(getActivity(), "Location not found");
			} else if (Utility.isConnectingToInternet(getActivity())) {
				String title = titleEditText.getText().toString();
				String tTitel = ticketTitel.getText().toString();
				String dis = comment.getText().toString();
				String add = mAddress.getText().toString();
				String con = mContect.getText().toString();
				WantToBuyRequest buyRequest = new WantToBuyRequest();
				buyRequest.comment = dis;
				buyRequest.eventTitle = title;
				buyRequest.ticketTitle = tTitel;
				buyRequest.location = add;
				buyRequest.contact = con;
				// Uses yyyy/MM/dd, unlike the MM/dd/yyyy used for display and checking.
				buyRequest.eventDatetime = postDate;
				buyRequest.latitude = "" + latitude;
				buyRequest.longitude = "" + longitute;
				// Expects Utility.userLoginInfo to hold the logged-in user, otherwise reading
				// token throws a NullPointerException.
				buyRequest.token = Utility.userLoginInfo.data.User.token;
				buyRequest.userId = Utility.userLoginInfo.data.User.id;
				String jsonString = new Gson().toJson(buyRequest);
				// Posts the JSON to Utility.URL plus "saveWantToBuy", with this fragment as the
				// callback that receives the parsed BaseResult in onPostCompleted.
				new CommonAsyctask(getActivity(), RequestedTicket.this,
						jsonString, BaseResult.class, BaseResult.class)
						.execute(Utility.URL + "saveWantToBuy");
			} else {
				Utility.printToast(getActivity(),
						getString(R.string.network_is_not_reachable));
			}

		}

	}

	@Override
	public void onPostCompleted(Object object) {
		// A null result is ignored. A status of "success", in any case, shows the server message
		// and pops this form off the back stack; any other status shows the message in an alert.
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

	public JSONObject getLocationInfo(String address) {
		StringBuilder stringBuilder = new StringBuilder();
		HttpClient client = null;
		try {
			// The address is URL-encoded as UTF-8 and appended to Utility.GEOCODE_URL with
			// "&sensor=false", then sent as a POST.
			address = URLEncoder.encode(address, "UTF-8");
			HttpPost httppost = new HttpPost(
					Utility.GEOCODE_URL
							+ address + "&sensor=false");
			client = new DefaultHttpClient();
			stringBuilder = new StringBuilder();
			HttpResponse response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			// Reads the whole body one byte at a time, turning each byte into one char.
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} finally {
			// Closes the connection and with it the response stream.
			if (client != null) client.getConnectionManager().shutdown();
		}

		// If the request failed, the builder is empty, parsing throws, and the empty object is
		// returned; getLatLong then finds no "results" and reports failure.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return jsonObject;
	}

	public boolean getLatLong(JSONObject jsonObject) {

		boolean ret = false;

		try {

			// Takes the first result's geometry.location; an empty results array or a missing key
			// throws JSONException and gives false.
			longitute = ((JSONArray) jsonObject.get("results"))
					.getJSONObject(0).getJSONObject("geometry")
					.getJSONObject("location").getDouble("lng");

			Log.v("GeoDebug", " longitute = " + longitute);

			latitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");

			Log.v("GeoDebug", " latitude = " + latitude);

			ret = true;

		} catch (JSONException e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Parses MM/dd/yyyy, adds one day and formats as "EEE, MMM d" in the default locale; for
	 * example "12/31/" plus year Y rolls over to January 1 of Y+1 and shows as a weekday then "Jan
	 * 1". Malformed input returns "".
	 */
	private String nextDate(String date) {

		String dt = "";

		if (date != null) {
			Calendar calendar = Calendar.getInstance();

			try {
				String[] dateArray = date.split("/");

				int year = Integer.parseInt(dateArray[2]);
				int month = Integer.parseInt(dateArray[0]) - 1;
				int day = Integer.parseInt(dateArray[1]);

				// Only the date fields change; the time of day stays at the current time.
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

	/**
	 * Same parsing and format as nextDate but without adding a day, so it shows the picked date
	 * itself; malformed input returns "".
	 */
	private String showDate(String date) {

		String dt = "";

		if (date != null) {

			Calendar calendar = Calendar.getInstance();

			try {
				String[] dateArray = date.split("/");

				int year = Integer.parseInt(dateArray[2]);
				int month = Integer.parseInt(dateArray[0]) - 1;
				int day = Integer.parseInt(dateArray[1]);

				calendar.set(year, month, day);

				Date tomorrow = calendar.getTime();
				DateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");
				String tomorrowAsString = dateFormat.format(tomorrow);

				dt = tomorrowAsString;

			} catch (Exception e) {
			}

		}

		return dt;
	}

	/**
	 * Both strings are MM/dd/yyyy and parse to local midnight through the Date(String)
	 * constructor, so a pick on the same day as toDay is equal and accepted, while any earlier day
	 * is rejected.
	 */
	private boolean checkCurruntDate(String data) {

		boolean isTrue = true;

		long cur = new Date(toDay).getTime();

		long now = new Date(data).getTime();

		if (now >= cur) {
			isTrue = true;
		} else {
			isTrue = false;
		}

		return isTrue;

	}
}
