/*
 * Plain Gson-mapped fields with no logic. birthday and dob are separate keys. gender here holds
 * the full word while FacebookLoginRequest.gender carries one letter, so the value is converted
 * between them.
 */
package com.dalvaria.e_ticketing.login;

import com.google.gson.annotations.SerializedName;

/**
 * Profile handed back by the Facebook or Google sign-in, filled field by field in Login. gender
 * is "male"/"female" (Facebook and Google); dob is MM/dd/yyyy.
 */
public class FacebookResponce {

	@SerializedName("id")
	public String id;

	@SerializedName("first_name")
	public String first_name;

	@SerializedName("last_name")
	public String last_name;

	@SerializedName("email")
	public String email;

	@SerializedName("gender")
	public String gender;

	@SerializedName("birthday")
	public String birthday;

	@SerializedName("dob")
	public String dob;

	@SerializedName("profileimg")
	public String profileimg;

}
