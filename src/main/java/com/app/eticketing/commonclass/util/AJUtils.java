/*
 * Static helpers for the request screens. isNetworkAvailable checks the active network. The dialog
 * methods keep at most one progress dialog in a static field, so show and remove pair up across
 * screens, and a new show first dismisses the old dialog.
 */
package com.app.eticketing.commonclass.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.eticketing.commonclass.parse.OnProgressCancelListener;

/**
 * Network check and the one shared progress dialog of the request screens.
 */
public class AJUtils {
	private static ProgressDialog mProgressDialog;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows msg in a progress dialog, replacing one still shown. When isCancelable, back cancels it
	 * and listener (may be null) hears of it.
	 */
	public static void showCustomProgressRequestDialog(Activity activity, String msg,
			boolean isCancelable, final OnProgressCancelListener listener) {
		// Dismissing first keeps a single dialog; otherwise the earlier one would stay on screen
		// with no reference left to close it.
		removeCustomProgressRequestDialog();
		mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setCancelable(isCancelable);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onProgressCancel();
			}
		});
		mProgressDialog.show();
	}

	public static void removeCustomProgressRequestDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		// The field is cleared even when the dialog is not showing, so a second call does nothing.
		mProgressDialog = null;
	}
}
