/*
 * Gson model of a browse reply: a data object carrying paging counts, message, status and a list
 * of Event records, each field bound to the JSON key in its SerializedName, with numbers and
 * coordinates kept as strings.
 */
package com.briletix.tickettt;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BrowseResponce {

	@SerializedName("data")
	public Data data = new Data();

	public static  class Data {
		
		
		
		@SerializedName("total_record")
		public String total_record;

		@SerializedName("page_count")
		public String page_count;

		@SerializedName("msg")
		public String msg;

		@SerializedName("status")
		public String status;
		
		@SerializedName("Event")
		public List<Event> Event = new ArrayList<Event>();
	}

	public static class Event {
		@SerializedName("id")
		public String id;

		@SerializedName("name")
		public String name;

		@SerializedName("date")
		public String date;

		@SerializedName("time")
		public String time;

		@SerializedName("address")
		public String address;

		@SerializedName("city")
		public String city;

		@SerializedName("zip")
		public String zip;

		@SerializedName("country_id")
		public String country_id;

		@SerializedName("state_id")
		public String state_id;

		@SerializedName("lat")
		public String lat;

		/**
		 * Named longe because long is a Java keyword, while the JSON key stays "long".
		 */
		@SerializedName("long")
		public String longe;

		@SerializedName("avalableseats")
		public String avalableSeats;

		@SerializedName("price")
		public String price;

		@SerializedName("image_url")
		public String image_url;

		@SerializedName("country")
		public String country;

		@SerializedName("state")
		public String state;

		@SerializedName("description")
		public String description;

	}

}
