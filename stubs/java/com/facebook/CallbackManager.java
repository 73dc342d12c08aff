// Stand-in for the Facebook SDK's CallbackManager, used by Login (Facebook sign-in). No server.
// Sign-in contract: LoginManager.logInWithReadPermissions records the permissions and starts an
// activity for result with an Intent of action LoginManager.LOGIN_ACTION and request code
// LoginManager.REQUEST_CODE. The one who plays the login screen (a test) returns:
//  - RESULT_OK with extra EXTRA_PROFILE ("fb_profile"): the Graph "me" JSON text, with "id" (and
//    e.g. first_name, last_name, email, gender, picture.data.url) -> onSuccess(LoginResult) with an
//    AccessToken for that id, also made current; GraphRequest.newMeRequest answers that profile.
//  - RESULT_OK without a profile that has an "id" -> onError(FacebookException).
//  - RESULT_CANCELED -> onCancel().
// The host passes the result on with onActivityResult(requestCode, resultCode, data).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * A final class here, whereas the SDK's CallbackManager is an interface whose Factory.create
 * returns an implementation.
 */
public final class CallbackManager {
	public static final String EXTRA_PROFILE = "fb_profile";

	private FacebookCallback<LoginResult> callback;

	private CallbackManager() {
	}

	public static final class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** Called by LoginManager.registerCallback. */
	public void setLoginCallback(FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK) {
			callback.onCancel();
			return true;
		}
		String profile = data == null ? null : data.getStringExtra(EXTRA_PROFILE);
		String id = null;
		try {
			id = profile == null ? null : new JSONObject(profile).optString("id", null);
		} catch (JSONException e) {
		}
		if (id == null || id.length() == 0) {
			callback.onError(new FacebookException("Login returned no profile"));
			return true;
		}
		AccessToken token = new AccessToken(
				new HashSet<String>(LoginManager.getInstance().getRequestedPermissions()), profile);
		AccessToken.setCurrentAccessToken(token);
		callback.onSuccess(new LoginResult(token));
		return true;
	}
}
