/*
 * Request body for adding an event to a user's favourites; Gson writes each field under its
 * snake_case JSON key.
 */
package com.app.eticketing.favorites.controller;

import com.google.gson.annotations.SerializedName;

public class AddFavoritesRequest {

	
	@SerializedName("user_id")
	public String userId ;
	
	@SerializedName("event_id")
	public String eventId ;
	
	@SerializedName("favourite_event_id")
	public String favouriteEventId ;
	
	@SerializedName("token")
	public String  token ;
	
}
