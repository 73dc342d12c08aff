/*
 * Holds no state; the private constructor means instances come only from newInstance.
 */
package com.eticketing.socialsharing;

/**
 * Observer for Facebook sharing events. EventDetail only creates it when setting up sharing; it
 * reacts to nothing.
 */
public class FacebookEventObserver {

	private FacebookEventObserver() {
	}

	public static FacebookEventObserver newInstance() {
		return new FacebookEventObserver();
	}
}
