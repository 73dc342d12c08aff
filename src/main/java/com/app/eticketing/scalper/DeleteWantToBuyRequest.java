/*
 * Gson request body naming a want-to-buy entry to delete, with user id and token.
 */
package com.app.eticketing.scalper;

import com.google.gson.annotations.SerializedName;

public class DeleteWantToBuyRequest {


	@SerializedName("id")
	public String id;

	@SerializedName("user_id")
	public String userId;

	@SerializedName("token")
	public String token;



}
