/*
 * Fetches driving directions between two coordinates on a background thread and parses the reply
 * into fields. doInBackground appends the origin and destination to Utility.DIRECTIONS_URL and
 * downloads the result with JSONParser. For each route it stores the overview polyline in the
 * static polyline field, and the first leg's step instructions and end coordinates in instruction,
 * lat and lng, then sets checkResponse to 1. Each route overwrites the previous route's data.
 * viewProgressGone needs viewProgressVisible to have run first, since authDialog is only set
 * there.
 */
package com.app.eticketing.eventdetail.map;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.app.eticketing.commonclass.Utility;

public class DrawRouteAsyncClass extends
		AsyncTask<Void, Void, JSONObject> {
	ProgressDialog authDialog;

	String fname, lname, email, user_id, roleid;
	InputStream is = null;
	ArrayList<Double> latitudeList = new ArrayList<Double>();
	ArrayList<Double> longitueList = new ArrayList<Double>();
	ArrayList<Double> latitudePolyList = new ArrayList<Double>();
	ArrayList<Double> longituePolyList = new ArrayList<Double>();
	/**
	 * Static, so the last parsed polyline is shared by every instance and stays readable after the
	 * task ends.
	 */
	public static String polyline = "";
	ArrayList<String> instruction;
	ArrayList<String> lat;
	ArrayList<String> lng;
	String mCheckResponse, originLat, originLong, destLat, destLong;
	String mResult = null;
	InputStream mInputStreamis = null;
	/**
	 * Set to 1 once a route's steps have all parsed. It stays 0 when there is no reply or when the
	 * first route fails to parse.
	 */
	int checkResponse = 0;
	Context context;

	public DrawRouteAsyncClass(Context c, String o_lat, String o_long, String d_lat, String d_long) {
		context = c;
		originLat = o_lat;
		originLong = o_long;
		destLat = d_lat;
		destLong = d_long;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// The coordinates go in as "lat,long" pairs appended straight after DIRECTIONS_URL,
		// followed by the destination, sensor and driving-mode parameters.
		String url = Utility.DIRECTIONS_URL
				+ originLat
				+ ","
				+ originLong
				+ "&destination="
				+ destLat
				+ ","
				+ destLong + "&sensor=true&mode=driving";
		JSONParser jParser = new JSONParser();
		Log.v("the url for path  ", "" + url);
		JSONObject json = jParser.getJSONFromUrl(url);
		Log.v("the response is  ", "  " + json);
		if (json != null) {
			try {

				JSONArray routes = json.getJSONArray("routes");

				for (int i = 0; i < routes.length(); i++) {
					JSONObject c = routes.getJSONObject(i);

					polyline = c.getJSONObject("overview_polyline").getString("points");
					Log.d("the polyline  is", "" + polyline);

					// Only the first leg is read; the directions format gives one leg per waypoint
					// segment.
					JSONObject legs = c.getJSONArray("legs").getJSONObject(0);

					JSONArray stepsArray = legs.getJSONArray("steps");
					int count = stepsArray.length();

					instruction = new ArrayList<String>();
					lat = new ArrayList<String>();
					lng = new ArrayList<String>();

					for (int k = 0; k < count; k++) {

						// Html.fromHtml turns the HTML instruction into plain text before it is
						// stored.
						instruction.add("" + Html.fromHtml(stepsArray.getJSONObject(k).getString("html_instructions")));
						JSONObject end_point = stepsArray
								.getJSONObject(k).getJSONObject("end_location");
						lat.add(end_point.getString("lat"));
						lng.add(end_point.getString("lng"));

						Log.e("HERERE..... the instruction is",
								"" + instruction.get(k));
						Log.e("HERERE..... the lat is" + lat.get(k), "the lng is"
								+ lng.get(k));
					}

					checkResponse = 1;
				}

			} catch (Exception e) {
				// A missing key throws into this catch, so the lists keep whatever steps were
				// added before the failure.
				Log.e("EXCEPTION ISSS", "" + e);

			}
		}

		// The parsed data lives in the fields; the return value is always null.
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject jso) {

		if (checkResponse == 1) {

		}
	}

	public void viewProgressGone() {

		// authDialog is set only by viewProgressVisible, which must run before this.
		authDialog.dismiss();
	}

	public void viewProgressVisible(String message) {
		authDialog = ProgressDialog.show(context, "", message, true, false);
	}

}
