// Stand-in for Play Services' GoogleApiClient, used by Login (Google+ sign-in). No server.
// Sign-in contract: connect() answers on the main looper. Without an account it reports
// onConnectionFailed with a ConnectionResult (error SIGN_IN_REQUIRED = 4) whose resolution is an
// Intent with action SIGN_IN_ACTION, started by startResolutionForResult. The one who plays the
// sign-in screen (a test) calls setSignedInAccount(person, email); later connect() calls report
// onConnected, and Plus.PeopleApi / Plus.AccountApi return that person and e-mail.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;

public final class GoogleApiClient {
	public static final String SIGN_IN_ACTION = "com.google.android.gms.SIGN_IN";

	private static Person signedInPerson;
	private static String signedInEmail;

	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failedListener;
	private boolean connected, connecting;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		/**
		 * Ignored, as is the scope below, so added APIs never change what the client allows; with
		 * Play services they decide what it may call.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks, failedListener);
		}
	}

	private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		this.callbacks = callbacks;
		this.failedListener = failedListener;
	}

	/** Sign-in contract: the account the sign-in screen chose (null, null signs out). */
	public static void setSignedInAccount(Person person, String email) {
		signedInPerson = person;
		signedInEmail = email;
	}

	public static Person getSignedInPerson() {
		return signedInPerson;
	}

	public static String getSignedInEmail() {
		return signedInEmail;
	}

	/**
	 * Checks only the static account set by setSignedInAccount, with no service, whereas Play
	 * services connects to it and gives a PendingIntent resolution.
	 */
	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					return;
				}
				connecting = false;
				if (signedInPerson != null) {
					connected = true;
					if (callbacks != null) {
						callbacks.onConnected(null);
					}
				} else if (failedListener != null) {
					failedListener.onConnectionFailed(new ConnectionResult(4, new Intent(SIGN_IN_ACTION)));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
		connecting = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}
}
