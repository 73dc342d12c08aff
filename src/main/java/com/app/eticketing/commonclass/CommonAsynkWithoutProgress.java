/*
 * Posts a JSON string to a URL in the background with no UI and returns the reply, parsed into one
 * caller-given class, to a ParentActivity callback. doInBackground gets the reply stream from
 * connectionEstablished and its text from converResponseToString, then Gson fills object.
 * onPostExecute passes object to onPostCompleted on the UI thread. There is no fallback class, so
 * any parse failure delivers null.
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

public class CommonAsynkWithoutProgress extends AsyncTask<String, Void, Void> {
	private String mJson ;
	private ParentActivity mParentActivity;
	private Object object ;
	/**
	 * Gson target for the reply; the callback gets an instance of this class or null.
	 */
	private Class<?> statusResult;
	public CommonAsynkWithoutProgress(ParentActivity pActivity , String json ,Class<?> statusResult ) {
		mParentActivity = pActivity;
		mJson = json;
		this.statusResult = statusResult ;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		String mUrl = params[0] ;
		InputStream source;
		Gson gson = new Gson();

		try {
			Log.v("Corvin", "Url"+mUrl + " json "+mJson);

			source = connectionEstablished(mUrl, mJson);

			String mS = converResponseToString(source);
			Log.v("Corvin", " ss " + mS);
			try {
				// A parse exception leaves object null, which the callback must handle.
				object  = gson.fromJson(mS, statusResult);
			} catch (Exception e) {
				object = null;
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
		// Runs on the UI thread, so the ParentActivity may update views directly.
		mParentActivity.onPostCompleted(object);
	}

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
	 * Reads the whole stream line by line, ending each line with a newline, then closes it; any
	 * exception is logged and the empty string returned.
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
