/*
 * Gson model of one event's JSON record; every value, including coordinates, ticket counts and
 * dates, is held as an unparsed String. It is Serializable, like EventResponce.Data that holds it.
 */
package com.dalvaria.e_ticketing_eventmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Event implements Serializable{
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
	@SerializedName("lat")
	public String lat;
	/**
	 * Named lon because "long" is a Java keyword.
	 */
	@SerializedName("long")
	public String lon;
	@SerializedName("is_featured")
	public String isFeatured;
	@SerializedName("logo")
	public String logo;
	@SerializedName("total_ticket")
	public String totalTicket;
	@SerializedName("sold_ticket")
	public String soldTicket;
	@SerializedName("url")
	public String url;
	@SerializedName("time_zone")
	public String timeZone;
}
