/*
 * Gson model for a resale ticket listing, holding event details, price, seller contact and flags.
 * Every value is a String, and Serializable lets it pass between components.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Scalper implements Serializable {
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("event_datetime")
	public String eventDatetime;
	
	@SerializedName("event_name")
	public String eventName;
	
	@SerializedName("event_description")
	public String eventDescription;

	/**
	 * event_venu is the key as received; changing it in the annotation would leave this field
	 * null.
	 */
	@SerializedName("event_venu")
	public String eventVenu;

	@SerializedName("title")
	public String title;

	@SerializedName("ticket_no")
	public String ticketNo;

	@SerializedName("qty")
	public String qty;

	@SerializedName("price")
	public String price;
	
	/**
	 * is_hard and is_public are held as strings, so compare their text rather than treating them
	 * as booleans.
	 */
	@SerializedName("is_hard")
	public String isHard;

	@SerializedName("is_public")
	public String isPublic;

	@SerializedName("url")
	public String url;

	@SerializedName("seller_contact")
	public String sellerContact;
	
	@SerializedName("seller_email")
	public String sellerEmail;

	@SerializedName("status")
	public String status;

	@SerializedName("created")
	public String created;

	@SerializedName("updated")
	public String updated;
	
	@SerializedName("sale_item_id")
	public String saleItemId;
	
	@SerializedName("user_id")
	public String userId;
	
	@SerializedName("currency")
	public String currency;

	
}
