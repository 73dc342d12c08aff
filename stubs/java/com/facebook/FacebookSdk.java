// Stand-in for the Facebook SDK's FacebookSdk, used by Login. Nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/**
	 * Does nothing here, while the SDK's sdkInitialize sets the SDK up, reading the application
	 * ID.
	 */
	public static void sdkInitialize(Context context) {
	}
}
