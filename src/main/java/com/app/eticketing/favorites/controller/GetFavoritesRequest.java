/*
 * JSON body asking for a page of a user's favourites, sent with the user's token; Gson omits page
 * while it is null.
 */
package com.app.eticketing.favorites.controller;

import com.google.gson.annotations.SerializedName;

public class GetFavoritesRequest {

	@SerializedName("user_id")
	public String userId;

	@SerializedName("page")
	public String page;
	
	@SerializedName("token")
	public String token;
}
