/*
 * Gson model for one purchase record. Every field is a String mapped from the snake_case JSON key
 * in its annotation, and Serializable lets it travel in an Intent or Bundle.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Sale implements Serializable {

	
	@SerializedName("id")
	public String id;
	
	@SerializedName("event_id")
	public String eventId;
	
	@SerializedName("ticket_qty")
	public String ticketQty;
	
	@SerializedName("user_id")
	public String user_id;

	@SerializedName("transaction_id")
	public String transaction_id;

	@SerializedName("checkout_datetime")
	public String checkout_datetime;

	@SerializedName("country_id")
	public String country_id;

	@SerializedName("state_id")
	public String state_id;
	
	@SerializedName("city")
	public String city;

	@SerializedName("currency")
	public String currency;

	@SerializedName("contact")
	public String contact;

	@SerializedName("address")
	public String address;

	@SerializedName("address2")
	public String address2;

	@SerializedName("postal")
	public String postal;

	/**
	 * Amounts such as sub_total, total and tax stay as text; parse them before doing arithmetic,
	 * and expect null when a key is absent.
	 */
	@SerializedName("sub_total")
	public String subTotal;

	@SerializedName("total")
	public String total;

	@SerializedName("tax")
	public String tax;

	@SerializedName("status")
	public String status;

	@SerializedName("created")
	public String created;

	@SerializedName("updated")
	public String updated;
	
}
