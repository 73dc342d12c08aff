// Stand-in for SocialAuth's SocialAuthAdapter, used by EventDetail (share on Twitter). No server:
// authorize signs in at once; uploadImageAsync answers on the main looper with HTTP status 201
// when there is an image to post, otherwise onError.
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class SocialAuthAdapter {
	private final DialogListener listener;
	private Provider provider;

	public enum Provider {
		TWITTER
	}

	public SocialAuthAdapter(DialogListener listener) {
		this.listener = listener;
	}

	public void authorize(Context context, Provider provider) {
		this.provider = provider;
		listener.onComplete(new Bundle());
	}

	/**
	 * Ignores message, fileName and quality and uploads nothing, only checking sign-in and bitmap.
	 */
	public void uploadImageAsync(final String message, String fileName, final Bitmap bitmap, int quality,
			final SocialAuthListener<Integer> uploadListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (provider == null) {
					uploadListener.onError(new SocialAuthError("not signed in"));
				} else if (bitmap == null) {
					uploadListener.onError(new SocialAuthError("no image"));
				} else {
					uploadListener.onExecute(provider.name().toLowerCase(), 201);
				}
			}
		});
	}
}
