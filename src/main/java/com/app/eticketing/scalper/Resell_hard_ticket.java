/*
 * Lets a logged-in user describe a hard ticket for resale, with the date and time chosen through
 * picker dialogs, and submits it only after the typed location has coordinates. onActivityCreated
 * calls Intiailize to bind the views, because the layout that onCreateView inflates is available
 * by then. The date field starts at today, and toDay keeps that day as the earliest date the
 * picker accepts. A post shares map, progressBar and the coordinate fields across three steps: the
 * button handler fills map, GetLatLong resolves the location in the background, and
 * onTaskCompleted finishes by clearing the form.
 */
package com.app.eticketing.scalper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TimePicker;

import com.briletix.tickettt.R;
import com.app.eticketing.commonclass.BaseResult;
import com.app.eticketing.commonclass.ParentActivity;
import com.app.eticketing.commonclass.PhoneNumberTextWatcher;
import com.app.eticketing.commonclass.PlacesAutoCompleteAdapter;
import com.app.eticketing.commonclass.Utility;
import com.app.eticketing.commonclass.parse.AsyncTaskCompleteListener;
import com.app.eticketing.commonclass.parse.HttpRequester;
import com.app.eticketing.commonclass.util.Const;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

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
 * Fragment form for listing a hard ticket for resale. The Post button checks the fields in a fixed
 * order, geocodes the location and sends them through HttpRequester with service code 6. The reply
 * comes back in onTaskCompleted.
 */
public class Resell_hard_ticket extends Fragment implements
		ParentActivity, AsyncTaskCompleteListener {
	AutoCompleteTextView mylocation;
	EditText evntname;
	EditText admition_type;
	EditText evntvenue;
	EditText evnttime;
	EditText myprice;
	EditText quantity;
	EditText mContect;
	EditText date;
	/**
	 * Set on each tap of the date field and cleared by the first past-date rejection that follows.
	 */
	private boolean isAlertShow;
	/**
	 * Created anew on every Post press that passes the checks; it is dismissed either when the
	 * location is not found or when the reply arrives.
	 */
	private ProgressDialog progressBar;
	AlarmManager alarmManager;
	AutoCompleteTextView mAddress;

	/**
	 * curruntDate holds month/day/year with two-digit month and day, the form that
	 * checkCurruntDate and showDate parse; postDate holds the same date as year/month/day.
	 */
	private String curruntDate, postDate;
	/**
	 * Set once in Intiailize to the day the form opened; picked dates before it are refused.
	 */
	private String toDay = "";
	/**
	 * Last picked date, with the month zero-based as Calendar returns it; the picker reopens on
	 * this date.
	 */
	private int year, month, day;
	private TextView exTextView;
	static final int DATE_DIALOG_ID = 999;

	/**
	 * Written by getLatLong on the background thread and read in GetLatLong.onPostExecute, which
	 * runs only after doInBackground has returned.
	 */
	double longitute;
	double latitude;
	/**
	 * The post being prepared. GetLatLong adds the location's coordinates and sends it.
	 */
	private HashMap<String, String> map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.resell_hard_ticket, container, false);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes any open soft keyboard when the form appears.
		imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
		View v = getView();
		Utility.listSelectedIndex = 5;
		// Binding needs the inflated view, which getView returns only after onCreateView.
		Intiailize(v);
		v.setClickable(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		mContect.addTextChangedListener(new PhoneNumberTextWatcher(mContect));
	}

	private void Intiailize(View v) {
		evntname = (EditText) v.findViewById(R.id.evntname);
		admition_type = (EditText) v.findViewById(R.id.admition_type);
		evntvenue = (EditText) v.findViewById(R.id.evntvenue);
		evnttime = (EditText) v.findViewById(R.id.evnttime);
		mylocation = (AutoCompleteTextView) v.findViewById(R.id.mylocation);
		myprice = (EditText) v.findViewById(R.id.myprice);
		quantity = (EditText) v.findViewById(R.id.quantity);
		mContect = (EditText) v.findViewById(R.id.mycontact);
		date = (EditText) v.findViewById(R.id.evntdate);
		// Suggestions come from PlacesAutoCompleteAdapter, but whatever text is in the field when
		// Post is pressed is what gets geocoded.
		mylocation.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), android.R.layout.simple_spinner_item));
		evntvenue.setSingleLine(false);

		Button post = (Button) v.findViewById(R.id.button1);
		evnttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar mcurrentTime = Calendar.getInstance();
				final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
				final int minute = mcurrentTime.get(Calendar.MINUTE);
				mcurrentTime.get(Calendar.AM_PM);
				TimePickerDialog mTimePicker;
				// The final false selects the 12-hour layout; the picker opens at the current time
				// and updateTime turns its 24-hour result into text.
				mTimePicker = new TimePickerDialog(getActivity(),
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
												  int selectedHour, int selectedMinute) {
								updateTime(selectedHour, selectedMinute);
							}
						}, hour, minute, false);
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();
			}
		});
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		String mm, dd;
		// Month and day are zero-padded, e.g. month index 2 and day 7 give "03" and "07", so
		// curruntDate always has two-digit parts.
		if ((month + 1) < 10) {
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
		// showDate reparses and reformats the same month/day/year string; this text is what the
		// post later sends as start_date.
		date.setText(showDate(curruntDate));
		System.out.println("datecheck"+date);
		System.out.println("datecheck2"+showDate(curruntDate));


		date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Rearms the past-date warning for this opening of the picker.
				isAlertShow = true;
				try {
					// Opens on the last picked date held in year, month and day, not necessarily
					// today.
					DatePickerDialog dp1 = new DatePickerDialog(getActivity(),
							datePickerListener, year, month, day);
					dp1.show();
				} catch (Exception e) {
					
				}
			}

		});
		post.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				// Any exception in the handler is printed.
				try {
					
				
				// Every value is trimmed, so a field holding only spaces fails its empty check
				// below; when the device is offline no check runs and no alert or request follows.
				String eventname = evntname.getText().toString().trim();
				String admission_type = admition_type.getText().toString()
						.trim();
				String eventvenue = evntvenue.getText().toString().trim();
				String eventtime = evnttime.getText().toString().trim();
				String location = mylocation.getText().toString().trim();
				String price = myprice.getText().toString().trim();
				String qntity = quantity.getText().toString().trim();
				String contact = mContect.getText().toString().trim();
				String datee = date.getText().toString().trim();
				System.out.println("timecheck2"+datee);
				//---Checking for network connection---//
				if (Utility.isConnectingToInternet(getActivity())) {

					//---Checking for TextFields validation---//
					if (!eventname.equalsIgnoreCase("")) {
						if (!admission_type.equalsIgnoreCase("")) {
							if (!eventvenue.equalsIgnoreCase("")) {
								if (!eventtime.equalsIgnoreCase("")) {
									if (!location.equalsIgnoreCase("")) {
										if (!price.equalsIgnoreCase("")) {
											if (!qntity.equalsIgnoreCase("")) {
												if (!contact
														.equalsIgnoreCase("")) {
													// Fields are checked in the order they were read and
													// only the first empty one gets an alert; the date
													// is empty only after onTaskCompleted has cleared
													// the form and no new date was picked.
													if (!datee.equalsIgnoreCase("")) {

														//---Initializing progress bar---//
														progressBar = new ProgressDialog(
																getActivity());
														// The dialog cannot be cancelled by the user. It is
														// dismissed in onTaskCompleted, case 6, or when the
														// location is not found.
														progressBar.setCancelable(false);
														progressBar
																.setMessage("Please Wait...");

														//---Initializing Hashmap for passing parameters---//
														map = new HashMap<String, String>();
														map.put("url1",
																Utility.URL + "addhardticket");
														
														//---Putting all the parameters in HashMap---//
														map.put("user_id",
																Utility.userLoginInfo.data.User.id);
														// User id and email come from the stored login; if
														// that is missing the dereference throws, the outer
														// catch prints it, and no dialog is left open
														// because progressBar.show has not run yet.
														map.put("seller_email",
																Utility.userLoginInfo.data.User.email);
														map.put("title",
																admission_type);
														map.put("event_name",
																eventname);
														map.put("event_venu",
																eventvenue);
														map.put("start_date",
																datee);
														map.put("start_time",
																eventtime);
														// The currency is fixed and does not come from the
														// form.
														map.put("currency",
																"TTD");
														map.put("seller_location",
																location);
														map.put("qty",
																qntity);
														map.put("seller_contact",
																contact);
														map.put("price",
																price);
														System.out.println("mapppppppppppp"+map);
														// Shown before the lookup starts, so the modal
														// dialog covers the form until one of the two
														// dismiss paths runs.
														progressBar.show();
														// GetLatLong sends the post once the location is
														// geocoded.
														new GetLatLong().execute(location);

													} else {
														//---Showing Alert dailog for validation---//
														Utility.showAlert(
																getActivity(),
																"Please select event date");
													}
												} else {
													//---Showing Alert dailog for validation---//
													Utility.showAlert(
															getActivity(),
															"Please enter valid contact number");
												}
											} else {
												//---Showing Alert dailog for validation---//
												Utility.showAlert(
														getActivity(),
														"Please enter quantity");
											}
										} else {
											//---Showing Alert dailog for validation---//
											Utility.showAlert(getActivity(),
													"Please enter price");
										}
									} else {
										//---Showing Alert dailog for validation---//
										Utility.showAlert(getActivity(),
												"Please enter location");
									}
								} else {
									//---Showing Alert dailog for validation---//
									Utility.showAlert(getActivity(),
											"Please select event time");
								}
							} else {
								//---Showing Alert dailog for validation---//
								Utility.showAlert(getActivity(),
										"Please enter event venue");
							}

						} else {
							//---Showing Alert dailog for validation---//
							Utility.showAlert(getActivity(),
									"Please enter admission type");
						}
					} else {

						//---Showing Alert dailog for validation---//
						Utility.showAlert(getActivity(),
								"Please enter event name    all fields are mandatory");
					}
			}
			}catch (Exception e) {
				e.printStackTrace();
			}

			}
		});
	}

	@Override
	public void onPostCompleted(Object object) {
		if (object != null) {
			// The cast expects a BaseResult; a null object is ignored and no message appears.
			BaseResult mResult = (BaseResult) object;
			// Status is matched ignoring case; success shows a toast and leaves via the back
			// stack, any other status shows the message in an alert and keeps the form.
			if (mResult.status.equalsIgnoreCase("success")) {
				Utility.printToast(getActivity(), mResult.msg);
				getFragmentManager().popBackStack();
			} else {
				Utility.showAlert(getActivity(), mResult.msg);
			}
		}

	}
	
	 /**
	  * Converts a 24-hour picker result to 12-hour text: 13 and 5 give "1:05 PM", 0 and 30 give
	  * "12:30 AM", 12 and 0 give "12:00 PM", 9 and 45 give "9:45 AM", with the hour never padded.
	  */
	 private void updateTime(int hours, int mins) {
	        String timeSet = "";
	        if (hours > 12) {
	            hours -= 12;
	            timeSet = "PM";
	        } else if (hours == 0) {
	            hours += 12;
	            timeSet = "AM";
	        } else if (hours == 12)
	            timeSet = "PM";
	        else
	            timeSet = "AM";


	        String minutes = "";
	        // Only the minutes are padded to two digits.
	        if (mins < 10)
	            minutes = "0" + mins;
	        else
	            minutes = String.valueOf(mins);

	        // Append in a StringBuilder
	        String aTime = new StringBuilder().append(hours).append(':')
	                .append(minutes).append(" ").append(timeSet).toString();
	        evnttime.setText(aTime);
	        System.out.println("timecheck"+aTime);
	        
	    }
	@Override
	public void onTaskCompleted(String response, int serviceCode) throws JSONException {
		JSONObject jsonObject1;
		
		// Replies for any other service code are ignored.
		switch (serviceCode) {

		case Const.ServiceCode.RESELL_HARD_TICKET:
			// Dismissed before parsing, so the dialog closes even when the reply cannot be read.
			progressBar.dismiss();

			try {
				jsonObject1 = new JSONObject(response);
				System.out.println("jsonObject1"+jsonObject1);
				// No reply (the post failed) or a reply without "msg" throws here and is only
				// logged, so no alert appears and the form keeps what was typed.
				String message = jsonObject1.getString("msg");	
				System.out.println("messagemessage"+message);
				// The msg text is shown as received and no status field is checked, so an error
				// message from the server is shown the same way and the form is still cleared.
				showAlertDialog(message);
				// The form is cleared only once the post is answered.
				evntname.setText("");
				admition_type.setText("");
				evntvenue.setText("");
				evnttime.setText("");
				mylocation.setText("");
				myprice.setText("");
				quantity.setText("");
				mContect.setText("");
				date.setText("");
				
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
				Log.d(getClass().getName(), "Exception===" + e.getMessage());
			}
			break;
		}

	}
 
	/**
	 * One-button dialog whose OK only dismisses it.
	 */
	private void showAlertDialog(String msg) {
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setMessage(msg);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Geocodes params[0] in the background. Then, on the UI thread, it adds the coordinates to map
	 * and posts it, and the reply arrives in onTaskCompleted. A location the lookup does not find is
	 * refused with an alert and nothing is sent.
	 */
	class GetLatLong extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Both the HTTP lookup and the JSON reading run here, off the UI thread; map is not
			// touched until onPostExecute.
			return getLatLong(getLocationInfo(params[0]));
		}

		@Override
		protected void onPostExecute(Boolean found) {
			super.onPostExecute(found);
			if (found) {
					// Coordinates are sent as decimal strings built by concatenating the doubles.
					map.put("latitude", latitude + "");
					map.put("longitude", longitute + "");
					new HttpRequester(getActivity(), map, Const.ServiceCode.RESELL_HARD_TICKET, Resell_hard_ticket.this);
			} else {
				progressBar.dismiss();
				Utility.showAlert(getActivity(), "Location not found");
			}
		}

	}

	/**
	 * Only spaces are encoded, as %20, before the address is appended to Utility.GEOCODE_URL; the
	 * body is read byte by byte into chars. Network errors are swallowed and leave the buffer
	 * empty, which then fails to parse, so the method returns an empty JSONObject that getLatLong
	 * rejects.
	 */
	public JSONObject getLocationInfo(String address) {
		HttpPost httppost;
		StringBuilder stringBuilder = new StringBuilder();
		try {

			address = address.replaceAll(" ", "%20");

			httppost = new HttpPost(
					Utility.GEOCODE_URL
							+ address + "&sensor=false");
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			stringBuilder = new StringBuilder();

			response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		// Starts empty so that unparseable text still yields an object, one that has no results
		// key.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return jsonObject;
	}

	public boolean getLatLong(JSONObject jsonObject) {

		// Only the first result is used. A missing results key, an empty results array, or a
		// missing geometry, location, lng or lat throws JSONException and gives false; longitute
		// may already be overwritten when the lat lookup then fails.
		try {

			longitute = ((JSONArray) jsonObject.get("results"))
					.getJSONObject(0).getJSONObject("geometry")
					.getJSONObject("location").getDouble("lng");

			Log.v("GeoLookup", " longitute = " + longitute);

			latitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");

			Log.v("GeoLookup", " latitude = " + latitude);

		} catch (JSONException e) {
			return false;
		}

		return true;
	}

	/**
	 * The picked date always becomes the picker's state, but the field changes only when the date
	 * is today or later; a rejected date leaves the previous text in place.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			String mm, dd;
			if ((month + 1) < 10) {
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
			postDate = year + "/" + mm + "/" + dd;
			
			if (checkCurruntDate(curruntDate)) {
				date.setText(showDate(curruntDate));
				System.out.println("datacheck3"+postDate);
				System.out.println("datacheck4"+curruntDate);
			} else {
				// The warning shows only while isAlertShow is set; the date field's click handler
				// sets it and this branch clears it.
				if (isAlertShow) {
					Utility.showAlert(
							getActivity(),
							"Only to select today's & Future dates, not the past date.");
				}
				isAlertShow = false;
			}
		}

	};

	/**
	 * Parses month/day/year, adds one day and formats the result as weekday, month and day, so the
	 * last day of a month rolls to the first of the next; null or malformed input gives an empty
	 * string.
	 */
	private String nextDate(String date) {
		String dt = "";
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			try {
				String dateArray[] = date.split("/");
				int year = Integer.parseInt(dateArray[2]);
				int month = Integer.parseInt(dateArray[0]) - 1;
				int day = Integer.parseInt(dateArray[1]);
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
	 * Parses month/day/year and formats it back the same way; Calendar is lenient, so a month of
	 * 13 rolls into January of the following year, and null or malformed input gives an empty
	 * string.
	 */
	private String showDate(String date) {
		String dt = "";
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			try {
				String dateArray[] = date.split("/");
				int year = Integer.parseInt(dateArray[2]);
				int month = Integer.parseInt(dateArray[0]) - 1;
				int day = Integer.parseInt(dateArray[1]);
				calendar.set(year, month, day);
				Date showDate = calendar.getTime();

				DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
				String tomorrowAsString = dateFormat.format(showDate);
				dt = tomorrowAsString;
			} catch (Exception e) {
			}

		}

		return dt;

	}

	/**
	 * Both strings are parsed by the Date(String) constructor into local midnight of their day, so
	 * a date equal to toDay passes and only strictly earlier dates fail.
	 */
	private boolean checkCurruntDate(String date) {
		boolean isTrue;
		long cur = new Date(toDay).getTime();
		long now = new Date(date).getTime();

		if (now < cur) {
			isTrue = false;
		} else {
			isTrue = true;
		}
		return isTrue;

	}

	

}
