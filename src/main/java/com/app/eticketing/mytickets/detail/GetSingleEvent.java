/*
 * Reads a reply whose "data" array holds event records, on top of the fields BaseResult provides.
 */
package com.app.eticketing.mytickets.detail;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSingleEvent extends BaseResult {
	@SerializedName("data")
	List<Data> data;

	/**
	 * Each JSON key maps to a snake_case String field. The key "long" becomes lon because long is
	 * a Java keyword. Data and the list are package-private, so only code in this package can read
	 * them.
	 */
	static class Data {
		@SerializedName("id")
		public String id;

		@SerializedName("user_id")
		public String user_id;

		@SerializedName("title")
		public String title;

		@SerializedName("location")
		public String location;

		@SerializedName("start_datetime")
		public String start_datetime;

		@SerializedName("end_datetime")
		public String end_datetime;

		@SerializedName("url")
		public String url;

		@SerializedName("is_featured")
		public String is_featured;

		@SerializedName("total_ticket")
		public String total_ticket;

		@SerializedName("sold_ticket")
		public String sold_ticket;

		@SerializedName("logo")
		public String logo;

		@SerializedName("lat")
		public String lat;

		@SerializedName("long")
		public String lon;
	}
}
