// Stand-in for the Facebook SDK's FacebookException, used by Login (FacebookCallback.onError).
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
