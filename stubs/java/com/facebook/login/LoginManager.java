// Stand-in for the Facebook SDK's LoginManager, used by Login (Facebook sign-in). It records the
// request and opens the login screen for a result; see CallbackManager for the contract.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public final class LoginManager {
	public static final String LOGIN_ACTION = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 0xfb;

	private static final LoginManager instance = new LoginManager();
	private final List<String> requestedPermissions = new ArrayList<String>();

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return instance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		requestedPermissions.clear();
		requestedPermissions.addAll(permissions);
		activity.startActivityForResult(new Intent(LOGIN_ACTION), REQUEST_CODE);
	}

	/** The permissions of the last login request (for the contract). */
	public List<String> getRequestedPermissions() {
		return requestedPermissions;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.setLoginCallback(callback);
	}

	/**
	 * Only clears the current access token, whereas the SDK's logOut also clears the current
	 * Profile.
	 */
	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
