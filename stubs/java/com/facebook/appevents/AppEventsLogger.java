// Stand-in for the Facebook SDK's AppEventsLogger, used by Login.onResume. Logs nothing.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

	private AppEventsLogger() {
	}

	/**
	 * Does nothing here; the SDK logs an app-activation event.
	 */
	public static void activateApp(Context context) {
	}
}
