/*
 * Gson maps the three keys onto String fields, and being Strings they keep the class serializable.
 */
package com.dalvaria.e_ticketing_eventmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Detail part of an event. Serializable, as it travels inside EventResponce.Data. description is
 * HTML shown in a WebView.
 */
public class EventDetail implements Serializable{
	@SerializedName("address")
	public String address;
	@SerializedName("description")
	public String description;
	@SerializedName("org_description")
	public String orgDescription;
}
