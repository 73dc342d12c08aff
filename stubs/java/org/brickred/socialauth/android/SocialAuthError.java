// Stand-in for SocialAuth's SocialAuthError, used by EventDetail (Twitter share listeners).
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

	public SocialAuthError(String message) {
		super(message);
	}
}
