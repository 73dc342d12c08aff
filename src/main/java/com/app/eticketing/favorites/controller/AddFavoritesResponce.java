/*
 * Reply to a favourites request as Gson reads it: status, total and msg as strings, plus a list of
 * entries that each pair the favourite record with its event and event detail.
 */
package com.app.eticketing.favorites.controller;

import com.google.gson.annotations.SerializedName;
import com.dalvaria.e_ticketing_eventmodel.Event;
import com.dalvaria.e_ticketing_eventmodel.EventDetail;

import java.util.List;

public class AddFavoritesResponce {

	@SerializedName("status")
	public String status;

	@SerializedName("total")
	public String total;

	@SerializedName("msg")
	public String msg;

	@SerializedName("data")
	public List<Data> dataList;

	public static class Data {
		public Favourite favourite;

		public Event event;

		public EventDetail eventDetail;

	}
}
