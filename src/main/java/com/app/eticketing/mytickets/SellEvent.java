/*
 * Holds one event as Gson reads it from JSON. Each field is bound to its JSON key by
 * @SerializedName and kept as a String, including dates, counts, flags and coordinates. Being
 * Serializable, an instance can be put into a Bundle or Intent.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellEvent implements Serializable {
	@SerializedName("id")
	public String id;

	@SerializedName("user_id")
	public String userId;

	@SerializedName("title")
	public String title;

	@SerializedName("location")
	public String location;

	@SerializedName("start_datetime")
	public String startDatetime;

	@SerializedName("end_datetime")
	public String endDatetime;

	@SerializedName("url")
	public String url;

	@SerializedName("is_featured")
	public String isFeatured;

	@SerializedName("time_zone")
	public String timeZone;

	@SerializedName("total_ticket")
	public String totalTicket;

	@SerializedName("sold_ticket")
	public String soldTicket;

	@SerializedName("logo")
	public String logo;

	@SerializedName("lat")
	public String lat;

	/**
	 * The JSON key "long" cannot be a field name because long is a Java keyword, so the field is
	 * called lon and the annotation keeps the mapping.
	 */
	@SerializedName("long")
	public String lon;
}
