// Stand-in for SocialAuth's SocialAuthListener, used by EventDetail.UploadImageListener.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {
	void onExecute(String provider, T t);

	void onError(SocialAuthError error);
}
