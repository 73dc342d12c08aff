/*
 * Request fields Gson writes as JSON keys; srch is sent under the key event_title.
 */
package com.dalvaria.e_ticketing_eventmodel;

import com.google.gson.annotations.SerializedName;

public class EventRequest {
	@SerializedName("id")
	public String id;
	@SerializedName("event_title")
	public String srch ;
	@SerializedName("type")
	public String type ;

	@SerializedName("page")
	public String page ;
}
