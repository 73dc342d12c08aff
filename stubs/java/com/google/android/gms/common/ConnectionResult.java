// Stand-in for Play Services' ConnectionResult, used by Login (Google sign-in); made by GoogleApiClient.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public final class ConnectionResult {
	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/** Starts the resolution (the sign-in screen) for a result delivered to the activity. */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		// Throws when there is no resolution, where Play services' version just does nothing.
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution");
		}
		activity.startActivityForResult(resolution, requestCode);
	}
}
