/*
 * Sends a form-encoded POST or a plain GET to the URL stored under "url1" in the caller's
 * parameter map, on AsyncTask's thread pool, and hands the response body to an
 * AsyncTaskCompleteListener on the UI thread together with the caller's service code. The
 * constructor starts the request at once, so a new HttpRequester is a fired request. The parameter
 * map is shared with the background thread, which removes "url1" before sending the remaining
 * entries as form fields. If the request fails with an exception or runs out of memory, the
 * listener receives null instead of a body.
 */
package com.app.eticketing.commonclass.parse;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.app.eticketing.commonclass.util.AJUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class HttpRequester {

  private AsyncHttpRequest request;

  /**
   * Chooses GET when true and POST otherwise; the Context constructor always uses POST.
   */
  private boolean isGetMethod = false;

  /**
   * Caller-owned parameters: "url1" is the target URL and every other entry becomes a form field;
   * the map loses "url1" once the request runs.
   */
  private Map<String, String> map;

  // context of for which activity the send request
  public Context activity;

  private static long TIME_OUT_IN_SECONDS = 120;
  private HttpClient httpclient;

  private AsyncTaskCompleteListener mAsynclistener;

  private int serviceCode;

  /**
   * Fields are set before the task starts because doInBackground reads them; with no network only
   * a toast is shown, no task runs and the listener is never called.
   */
  public HttpRequester(final Activity activity, final Map<String, String> map,
                       final int serviceCode, boolean isGetMethod,
                       final AsyncTaskCompleteListener asynclistener) {
    this.map = map;
    this.serviceCode = serviceCode;
    this.isGetMethod = isGetMethod;
    this.activity = activity;
    if (AJUtils.isNetworkAvailable(activity)) {
      mAsynclistener = asynclistener;
      // THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queuing on
      // AsyncTask's default serial executor.
      request = (AsyncHttpRequest) new AsyncHttpRequest()
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.get("url1"));
    } else {
      showToast("Network is not available!!!");
    }
  }

  /**
   * Unlike the Activity constructor, this one skips the network check and always starts a POST.
   */
  public HttpRequester(final Context activity, final Map<String, String> map,
                       final int serviceCode,
                       final AsyncTaskCompleteListener asynclistener) {
    this.map = map;
    this.serviceCode = serviceCode;
    this.activity = activity;
    isGetMethod = false;
    mAsynclistener = asynclistener;
    request = (AsyncHttpRequest) new AsyncHttpRequest()
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.get("url1"));
  }

  private void showToast(String msg) {
    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
  }

  class AsyncHttpRequest extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... arg0) {
      HttpEntity httpEntity = null;
      String result = null;
      // The URL already arrives as arg0[0], so removing it keeps it out of the form fields.
      map.remove("url1");
      try {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        if (!isGetMethod) {
          HttpPost httppost = new HttpPost(arg0[0]);

          // A new client is made for each request and kept in the field so the finally block can
          // shut it down.
          httpclient = new DefaultHttpClient();

          // Both connecting and waiting for data give up after 30000 ms, which ends in the
          // exception path and a null result.
          HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
          HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);

          List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
          Iterator it = map.keySet().iterator();

          while (it.hasNext()) {

            String key = (String) it.next();
            // parameter values may hold credentials, so only the key is logged
            Log.d(getClass().getName(), key);
            nameValuePairs.add(new BasicNameValuePair(key, map.get(key)));
          }

          // Form fields are URL-encoded into the body, e.g. {user=a, pass=b} becomes
          // user=a&pass=b.
          httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
          ActivityManager activityManager = (ActivityManager) activity
              .getSystemService(Context.ACTIVITY_SERVICE);
          int memoryClass = activityManager.getMemoryClass();
          // getMemoryClass is in megabytes, so a collection is requested before the request on
          // devices whose per-app heap limit is under 25 MB.
          if (memoryClass < 25) {
            System.gc();
          }
          HttpResponse response = httpclient.execute(httppost);
          result = EntityUtils.toString(response.getEntity());
          System.out.println("Response" + result);
          Log.d(getClass().getName(), "Response" + result);
        } else {
          httpclient = new DefaultHttpClient();
          HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
          HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);
          // A GET sends only the URL; any other map entries are ignored.
          HttpGet httpGet = new HttpGet(arg0[0]);
          HttpResponse httpResponse = httpclient.execute(httpGet);
          httpEntity = httpResponse.getEntity();
          result = EntityUtils.toString(httpEntity);
          System.out.println("Response Get" + result);
        }
      } catch (Exception e) {
        // Any exception, including timeouts and I/O errors, makes the listener receive null.
        e.printStackTrace();
        return null;
      } catch (OutOfMemoryError e) {
        System.gc();
        Toast.makeText(activity, "Run out of memory please " + "colse the other background apps and "
            + "try again!", Toast.LENGTH_LONG).show();
        return null;
      } finally {
        // Runs on every path, releasing the client's connections even after a failure.
        if (httpclient != null) {
          httpclient.getConnectionManager().shutdown();
        }
      }

      return result;
    }

    /**
     * Runs on the UI thread; a JSONException thrown by the listener is caught and printed so it
     * goes no further.
     */
    protected void onPostExecute(String response) {
      // send callback to caller activity with result
      if (mAsynclistener != null) {
        try {
          mAsynclistener.onTaskCompleted(response, serviceCode);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

    }

  }

}
