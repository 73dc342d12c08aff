/*
 * Gson model for one ticket line within a sale, linked by sale_id and event_id. All values are
 * Strings, and Serializable lets it travel in an Intent or Bundle.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaleItem implements Serializable {

	
	@SerializedName("id")
	public String id;

	@SerializedName("sale_id")
	public String saleId;
	
	@SerializedName("event_id")
	public String eventId;
	
	@SerializedName("event_ticket_id")
	public String eventTicketId;

	@SerializedName("qrcode")
	public String qrcode;

	@SerializedName("email")
	public String email;
	
	@SerializedName("firstname")
	public String firstname;

	@SerializedName("lastname")
	public String lastname;

	@SerializedName("title")
	public String title;

	@SerializedName("qty")
	public String qty;

	@SerializedName("price")
	public String price;
	
	@SerializedName("currency")
	public String currency;

	@SerializedName("ticket_no")
	public String ticketNo;

	@SerializedName("scan_status")
	public String scanStatus;

	@SerializedName("created")
	public String created;

	@SerializedName("updated")
	public String updated;
	
	/**
	 * Unlike the other keys, this one is capitalized; Gson matches names case-sensitively, so it
	 * must stay exactly EventStartDate.
	 */
	@SerializedName("EventStartDate")
	public String eventStartDate;

}
