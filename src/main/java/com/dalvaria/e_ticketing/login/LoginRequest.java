/*
 * Gson body for the login and forgot_password posts: an email and an optional password.
 */
package com.dalvaria.e_ticketing.login;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

	@SerializedName("email")
	public String email;
	
	@SerializedName("password")
	public String password;

}
