/*
 * Gson model of one ticket type of an event, linked back to its Event through eventId. Quantity,
 * price, VAT, limit and flags are all kept as Strings, so any arithmetic needs parsing first.
 */
package com.dalvaria.e_ticketing_eventmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventTicket implements Serializable{
	@SerializedName("id")
	public String id;
	@SerializedName("event_id")
	public String eventId;
	@SerializedName("ticket_name")
	public String ticketName;
	@SerializedName("ticket_qty")
	public String ticketQty;
	@SerializedName("ticket_price")
	public String ticketPrice;
	@SerializedName("ticket_vat")
	public String ticketVat;
	@SerializedName("max_limit")
	public String maxLimit;
	@SerializedName("sold_ticket")
	public String soldTicket;
	@SerializedName("selling_start_date")
	public String sellingStartDate;
	@SerializedName("is_free")
	public String isFree;
}
