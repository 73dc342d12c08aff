/*
 * Maps to a JSON object with "id" and "page" keys, both Strings.
 */
package com.app.eticketing.mytickets.detail;

import com.google.gson.annotations.SerializedName;

public class EventRequest {

	@SerializedName("id")
	public String id;

	@SerializedName("page")
	public String page;

}
