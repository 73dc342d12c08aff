/*
 * Request body serialized by Gson. MyTicketsFragment fills only user_id and token, so the other
 * fields stay null and Gson omits them by default.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

public class Request {

	@SerializedName("user_id")
	public String user_id;
	
	@SerializedName("token")
	public String token;
	
	@SerializedName("type")
	public String type;
	
	@SerializedName("event_id")
	public String event_id;
	
	@SerializedName("page")
	public String page;
}
