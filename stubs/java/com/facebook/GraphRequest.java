// Stand-in for the Facebook SDK's GraphRequest, used by Login.facebookLogin. The "me" request
// answers, on the main looper, with the profile the access token carries (see CallbackManager).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
	private final AccessToken token;
	private final GraphJSONObjectCallback callback;

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback);
	}

	/**
	 * Ignores the parameters, so requested fields never narrow the answer, unlike the SDK, which
	 * sends them with the request.
	 */
	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = null;
				FacebookException error = null;
				try {
					me = new JSONObject(token.profileJson);
				} catch (JSONException e) {
					me = null;
					error = new FacebookException(e.getMessage());
				}
				callback.onCompleted(me, new GraphResponse(me, error));
			}
		});
	}
}
