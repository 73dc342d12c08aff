/*
 * Gson model of a profile update request. Each @SerializedName fixes the JSON key, so Java names
 * can differ from the keys sent: id goes out as user_id and oldPassword as old_password.
 */
package com.app.eticketing.commonclass.profile;

import com.google.gson.annotations.SerializedName;

/******************************************************************************
*
*		FILE NAME :- ProfileRequest.java
*
*		USE :- This is profile update request info
*
******************************************************************************/

public class ProfileRequest {

	@SerializedName("user_id")
	public String id;
	@SerializedName("token")
	public String token;
	@SerializedName("firstname")
	public String firstname;
	@SerializedName("lastname")
	public String lastname;
	@SerializedName("old_password")
	public String oldPassword;
	@SerializedName("password")
	public String password;
	@SerializedName("dob")
	public String dob;
	@SerializedName("gender")
	public String gender;
	
	
	
}
