/*
 * Hosts a WebView that loads a checkout URL and watches where it navigates. A success-prefixed URL
 * shows a toast, restarts MainActivity in a fresh task and finishes the host activity. The two
 * error prefixes go to onPaymentError, which opens ErrorActivity with the URL's error parameter. A
 * progress dialog is opened before each load and closed when a page finishes. isFinish is shared
 * by both WebView clients so the success path runs only once.
 */
package com.app.eticketing.scalper;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.briletix.tickettt.ErrorActivity;
import com.briletix.tickettt.MainActivity;
import com.briletix.tickettt.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ScalperWebFragment extends Fragment {
	/**
	 * Set when success is first handled, so later callbacks for the same success page do not start
	 * MainActivity again.
	 */
	private boolean isFinish;

	private String currentURL;
	private ProgressDialog progressDialog;

	private static final String URL_SUCCESS = "http://shop.example/pages/thankyou";
	private static final String URL_ERROR_CHECKOUT = "http://shop.example/sales/checkout/";
	private static final String URL_ERROR = "http://shop.example/homes/index/";
	public static final String KEY_ERROR = "error";

	public ScalperWebFragment() {
	}

	/**
	 * The URL goes into the arguments too, so a fragment recreated through the empty constructor
	 * can read it back in onCreateView.
	 */
	public ScalperWebFragment(String url) {
		this.currentURL = url;
		Bundle bundle = new Bundle();
		bundle.putString("currentURL", url);
		setArguments(bundle);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("SwA", "WVF onCreateView");

		View v = inflater.inflate(R.layout.web, container, false);
		// The field is null after recreation through the no-arg constructor, so the URL comes from
		// the arguments bundle instead.
		if (currentURL == null)
			currentURL = getArguments().getString("currentURL");

		// With no URL, the inflated layout is returned with nothing loaded.
		if (currentURL != null) {
			Log.d("SwA", "Current URL  1[" + currentURL + "]");

			final WebView wv = (WebView) v.findViewById(R.id.webPage);
			wv.getSettings().setJavaScriptEnabled(true);
			// ENABLE ZOOM
			wv.getSettings().setBuiltInZoomControls(true);
			wv.getSettings().setSupportZoom(true);
			wv.setWebViewClient(new SwAWebClient());


			// Shown before the first load; SwAWebClient.onPageFinished closes it.
			initProgress();
			if (currentURL.startsWith(URL_SUCCESS)){
				wv.loadUrl(currentURL);
				// When the first URL already has the success prefix, this client replaces
				// SwAWebClient. Success is then detected when that page finishes loading, and
				// later navigations are no longer routed through shouldOverrideUrlLoading.
				wv.setWebViewClient(new android.webkit.WebViewClient(){

					@Override
					public void onPageFinished(WebView view, String url) {
						if (url != null
								&& url.startsWith(URL_SUCCESS)) {
							try {
								if (!isFinish) {
									isFinish = true;
									closeProgress();
									Toast.makeText(getActivity(),
											"Payment Success", Toast.LENGTH_LONG)
											.show();
									Intent intent = new Intent(getActivity(), MainActivity.class);
									// NEW_TASK with CLEAR_TASK makes MainActivity the root of a
									// new task and drops the existing back stack, so Back cannot
									// return to the payment page.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

									startActivity(intent);
									getActivity().finish();
								}
							} catch (Exception e) {
							}
						}

					}
				});
			}else
				wv.loadUrl(currentURL);

		}

		return v;
	}

	/**
	 * Routes every navigation. The success prefix ends the flow and both error prefixes open the
	 * error screen. Any other URL is loaded in the same WebView behind a fresh progress dialog.
	 */
	private class SwAWebClient extends WebViewClient {


		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			closeProgress();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Success is tested first; the two error prefixes do not overlap, so their order does
			// not matter.
			if (url != null && url.startsWith(URL_SUCCESS)) {
				try {
					if (!isFinish) {
						isFinish=true;
						Toast.makeText(getActivity(),
								"Payment Success", Toast.LENGTH_LONG)
								.show();
						Intent intent = new Intent(getActivity(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

						startActivity(intent);
						getActivity().finish();

					}
				} catch (Exception e) {
				}
			} else if (url != null && url.startsWith(URL_ERROR)) {
				onPaymentError(url);
			} else if (url != null && url.startsWith(URL_ERROR_CHECKOUT)) {
				onPaymentError(url);
			} else {
				initProgress();
				view.loadUrl(url);
			}
			Log.i("URL", "URL = " + url);
			// Returning true tells the WebView the app has handled the URL; the final else branch
			// does the actual load itself.
			return true;
		}

	}

	/**
	 * Opens the error screen, passing on the "error" query parameter of the given URL.
	 */
	private void onPaymentError(String url) {
		Intent intent = new Intent(getActivity(), ErrorActivity.class);

		try {

			URI uri = new URI(url);

			// Every query parameter named "error" in any letter case sets the extra, so the last
			// one wins. For example, "...checkout/?error=Card%20declined" passes "Card declined".
			// Without such a parameter, ErrorActivity gets no extra.
			List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
			for (NameValuePair param : params) {
				String key = param.getName();
				if (KEY_ERROR.equalsIgnoreCase(key)) {
					intent.putExtra("error", param.getValue());
				}
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
			// An unparsable URL still opens the error screen, with a fixed message.
			intent.putExtra("error", "Oops! Payment failed");
		}

		startActivity(intent);
		// Finishing the host activity keeps Back from returning to the web page.
		getActivity().finish();
	}

	private void initProgress() {
		// A redirect before the page finished replaces the dialog, so the earlier one closes first.
		closeProgress();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Loading...");
		progressDialog.show();
	}

	private void closeProgress() {
		// Null until initProgress first runs; the reference is kept after dismiss, so later calls
		// dismiss the same dialog again.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
