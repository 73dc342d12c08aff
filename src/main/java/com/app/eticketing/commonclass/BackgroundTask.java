/*
 * Posts a JSON string to a URL on a background thread, reads the whole reply as text and parses it
 * into a BaseResult. The result is only logged and nothing is handed back to a caller.
 * doInBackground drives the work: connectionEstablished sends the POST and returns the reply
 * stream, converResponseToString drains it, and Gson builds the object. The other lifecycle hooks
 * just call through to AsyncTask.
 */
package com.app.eticketing.commonclass;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class BackgroundTask extends AsyncTask<String, Void, Void> {
	/**
	 * Request body, fixed at construction and sent as-is on every run.
	 */
	private String mJson ;

	public BackgroundTask(String json) {
		mJson = json ;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		// execute must be given the URL as its first argument.
		String mUrl = params[0] ;
		InputStream source;
		Gson gson = new Gson();

		try {
			source = connectionEstablished(mUrl, mJson);

			String mS = converResponseToString(source);
			Log.v("Corvin", " ss " + mS);
			try {
				// A reply that is not valid JSON, or that parses to null so that reading status
				// fails, ends in the empty catch below.
				BaseResult baseResult  = gson.fromJson(mS, BaseResult.class);
				Log.v("Corvin", "baseResult = " + baseResult.status);
			} catch (Exception e) {
			}

		} catch (NullPointerException e) {

		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	/**
	 * Returns the reply body stream, or null when the request throws; converResponseToString reads
	 * and closes it.
	 */
	public InputStream connectionEstablished(String mUrl, String json) {
		InputStream mInputStreamis = null;
		HttpClient client = new DefaultHttpClient();
		// 10000 ms bounds connecting; a read that waits 30000 ms for data fails.
		HttpConnectionParams
		.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		try {
			HttpPost post = new HttpPost(mUrl);
			StringEntity se = new StringEntity(json);
			post.setEntity(se);
			HttpResponse response = client.execute(post);
			if (response != null) {
				mInputStreamis = response.getEntity()
						.getContent();
			}
		} catch (Exception e) {
			Log.v("Corvin", e.getMessage().toString());
		}
		return mInputStreamis;
	}

	/**
	 * Appends each line of the stream followed by a newline and closes the stream after a full
	 * read; any exception, including one from a null stream, is logged and the empty string is
	 * returned.
	 */
	public String converResponseToString(InputStream iStream) {
		BufferedReader mReader = null;
		String mResult = "";
		StringBuilder mStringBuilder = null;

		try {
			mReader = new BufferedReader(new InputStreamReader(iStream,
					"UTF8"), 8);
			mStringBuilder = new StringBuilder();
			mStringBuilder.append(mReader.readLine() + "\n");
			String line;
			while ((line = mReader.readLine()) != null) {
				mStringBuilder.append(line + "\n");
			}
			iStream.close();
			mResult = mStringBuilder.toString();
		} catch (Exception e) {
			Log.v("Corvin", " error = " + e.getMessage());
		}
		return mResult;
	}

}
