// Stand-in for the social-sharing library's FacebookFacade, used by EventDetail (share on
// Facebook). No server: authorize signs in at once; publishImage needs that sign-in and an image.
package com.nostra13.socialsharing.facebook;

import android.app.Activity;

import com.nostra13.socialsharing.common.AuthListener;

public final class FacebookFacade {
	private boolean authorized;

	public FacebookFacade(Activity context, String appId) {
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void authorize(AuthListener listener) {
		authorized = true;
		listener.onAuthSucceed();
	}

	/**
	 * Posts nothing; it only checks the sign-in and that image bytes are given.
	 */
	public void publishImage(byte[] image, String message) {
		if (!authorized) {
			throw new IllegalStateException("not authorized");
		}
		if (image == null || image.length == 0) {
			throw new IllegalArgumentException("no image");
		}
	}
}
