/*
 * Does a blocking GET with a 10 s connect and 30 s read timeout, reads the body fully into memory,
 * decodes it as UTF-8 and parses it with org.json. It must not run on the UI thread;
 * PlacesAutoCompleteAdapter calls it from its filter thread.
 */
package com.app.eticketing.eventdetail.map;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a URL with GET and parses the body as a JSON object.
 */
public class JSONParser {

	// Null when the request fails or the body is not a JSON object.
	public JSONObject getJSONFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			input.close();
			// A body that is a JSON array, or not JSON at all, throws JSONException here and ends
			// as null.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
