/*
 * Gson model for one ticket entry, mapping the JSON keys 0, quantity and ticket_id.
 */
package com.app.eticketing.commonclass;

import com.google.gson.annotations.SerializedName;

public class Tickets {
	@SerializedName("0")
	public String scalperTicketId;
	
	@SerializedName("quantity")
	public String quantity;
	
	@SerializedName("ticket_id")
	public String ticketId;
}
