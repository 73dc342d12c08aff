/*
 * A single Gson field, serialised under the key "fb_id".
 */
package com.dalvaria.e_ticketing.login;

import com.google.gson.annotations.SerializedName;

/**
 * Body of facebook_user_check, which asks whether the social account id is already known.
 */
public class FbRequest {

	@SerializedName("fb_id")
	public String fb_id;

}
