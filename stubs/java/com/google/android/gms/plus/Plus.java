// Stand-in for Play Services' Plus API, used by Login (Google+ sign-in). Answers from the
// account set with GoogleApiClient.setSignedInAccount, once the client is connected.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Object API = new Object();
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? GoogleApiClient.getSignedInPerson() : null;
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			if (!client.isConnected()) {
				throw new IllegalStateException("not connected");
			}
			return GoogleApiClient.getSignedInEmail();
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			// Ignores the client and clears the one account all clients share, rather than only
			// that client's default account.
			GoogleApiClient.setSignedInAccount(null, null);
		}
	}
}
