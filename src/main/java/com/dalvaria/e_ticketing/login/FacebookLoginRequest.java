/*
 * Gson maps each field to the JSON key in its annotation, so a Java name can differ from the wire
 * name, as firstName does from "firstname".
 */
package com.dalvaria.e_ticketing.login;

import com.google.gson.annotations.SerializedName;

/**
 * Body of facebook_login, which signs up and logs in a social account. gender is "m" or "f".
 */
public class FacebookLoginRequest {

	@SerializedName("email")
	public String email;

	@SerializedName("fb_id")
	public String fb_id;

	@SerializedName("firstname")
	public String firstName;

	@SerializedName("lastname")
	public String lastName;

	@SerializedName("gender")
	public String gender;

	@SerializedName("dob")
	public String dob;

}
