/*
 * Gson body asking for one page of the user's want-to-buy requests, identified by user_id and
 * token.
 */
package com.app.eticketing.scalper;

import com.google.gson.annotations.SerializedName;

public class GetMyWantToByReqest {
	@SerializedName("user_id")
	public String useId;
	@SerializedName("token")
	public String token;
	@SerializedName("page")
	public String page;
}
