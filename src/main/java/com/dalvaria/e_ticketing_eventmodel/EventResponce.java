/*
 * Gson model of an event list reply: two fee rates, a server time, a total count and a list of
 * entries, each pairing an Event with its EventDetail and EventTicket list.
 */
package com.dalvaria.e_ticketing_eventmodel;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventResponce extends BaseResult {
	@SerializedName("SCALPER_FEE")
	public float SCALPER_FEE;
	@SerializedName("SALE_FEE")
	public float SALE_FEE;
	@SerializedName("current_time")
	public String currentTime;
	@SerializedName("total")
	public int total;
	@SerializedName("data")
	public List<Data> data;

	public static class Data implements Serializable{
		@SerializedName("Event")
		public Event event;
		@SerializedName("EventDetail")
		public EventDetail EventDetail;
		@SerializedName("EventTicket")
		public List<EventTicket> EventTicket;

	}
}
