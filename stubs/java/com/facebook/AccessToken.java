// Stand-in for the Facebook SDK's AccessToken, used by Login.facebookLogin. Made by
// CallbackManager on a successful login; it carries the profile the sign-in screen returned.
package com.facebook;

import java.util.Set;

public final class AccessToken {
	private static AccessToken current;

	final String profileJson;
	private final Set<String> permissions;

	AccessToken(Set<String> permissions, String profileJson) {
		this.permissions = permissions;
		this.profileJson = profileJson;
	}

	/**
	 * Unlike the SDK, this stub never restores a token cached from an earlier run.
	 */
	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
