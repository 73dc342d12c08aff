/*
 * Runs a JSON POST off the UI thread behind a non-cancelable progress dialog, then hands the
 * parsed reply to a ParentActivity callback. onPreExecute shows the dialog. doInBackground posts,
 * reads the reply and parses it into object. onPostExecute then dismisses the dialog and delivers
 * object on the UI thread. Parsing tries the full response class first and falls back to the
 * status class, so the callback may receive either type or null and must check which one it has.
 */
package com.app.eticketing.commonclass;

import android.app.Activity;
import android.app.ProgressDialog;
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
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;

public class CommonAsyctask extends AsyncTask<String, Void, Void> {
	private String mJson ;
	private ParentActivity mParentActivity;
	/**
	 * Parsed reply, set on the worker thread and read in onPostExecute. It stays null when both
	 * parses fail or a NullPointerException cuts the work short.
	 */
	private Object object ;
	Activity mActivity ;
	/**
	 * responseResult is the preferred Gson target; statusResult is the shape tried when the first
	 * parse throws.
	 */
	private Class<?> responseResult ,statusResult;
	private ProgressDialog progressBar ;

	public CommonAsyctask(Activity activity, ParentActivity pActivity , String json , 
			Class<?> responseResult , Class<?> statusResult ) {
		mParentActivity = pActivity;
		mJson = json;
		mActivity = activity;
		this.responseResult = responseResult ;
		this.statusResult = statusResult ;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built here so it is created on the UI thread before the request starts; onPostExecute
		// relies on it being non-null.
		progressBar = new ProgressDialog(mActivity);
		progressBar.setCancelable(false);
		progressBar.setMessage("Please Wait...");
		progressBar.show();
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
				object  = gson.fromJson(mS, responseResult);
			} catch (Exception e) {
				// Fall back to the status-only shape when the full response doesn't parse
				try {
					object  = gson.fromJson(mS, statusResult);
				} catch (Exception e2) {
					object = null;
				}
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
		if(progressBar.isShowing()){
			progressBar.dismiss();
		}
		// Called on every completion, with object null if the request or both parses failed.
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
			// The body is sent labelled text/html; the other task classes set no content type.
			se.setContentType(new BasicHeader("Content-Type",
					"text/html"));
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
