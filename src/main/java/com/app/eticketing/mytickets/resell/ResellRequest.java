/*
 * Body of the resellMyTicket call; ResellTicket fills every field except status, which Gson leaves
 * out by default while null.
 */
package com.app.eticketing.mytickets.resell;

import com.google.gson.annotations.SerializedName;

public class ResellRequest {
	@SerializedName("token")
	public String token;

	@SerializedName("ticket_id")
	public String ticketId;

	@SerializedName("user_id")
	public String userId;

	@SerializedName("status")
	public String status;

	@SerializedName("price")
	public String price;

	@SerializedName("ticket_title")
	public String ticketTitle;
}
