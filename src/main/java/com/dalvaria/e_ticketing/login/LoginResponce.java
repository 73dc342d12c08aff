/*
 * Gson model for the login reply: besides whatever BaseResult carries, the JSON "data" object
 * splits into a User account record and a UserProfile personal record, each a flat set of String
 * fields keyed by @SerializedName. NavDrawerListAdapter reads UserProfile.firstname,
 * UserProfile.lastname and User.email from the copy held in Utility.userLoginInfo to fill the
 * drawer header.
 */
package com.dalvaria.e_ticketing.login;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

public class LoginResponce extends BaseResult {
	/**
	 * Stays null when the JSON has no "data" key, and then any read of data.User or
	 * data.UserProfile throws NullPointerException.
	 */
	@SerializedName("data")
	public Data data;

	public static class Data {
		@SerializedName("User")
		public User User;
		@SerializedName("UserProfile")
		public UserProfile UserProfile;

	}

	public static class UserProfile {
		@SerializedName("id")
		public String id;
		@SerializedName("user_id")
		public String userId;
		@SerializedName("firstname")
		public String firstname;
		@SerializedName("lastname")
		public String lastname;
		@SerializedName("state")
		public String state;
		@SerializedName("state_id")
		public String state_id;
		@SerializedName("country")
		public String country;
		@SerializedName("country_id")
		public String country_id;
		@SerializedName("city")
		public String city;
		@SerializedName("address")
		public String address;
		@SerializedName("cellphone")
		public String cellphone;
		@SerializedName("zip")
		public String zip;
		/**
		 * Coordinates arrive as text and are kept unparsed.
		 */
		@SerializedName("lat")
		public String lat;
		@SerializedName("long")
		public String longe;
		@SerializedName("created")
		public String created;
		@SerializedName("modified")
		public String modified;
		@SerializedName("profile_pic")
		public String profilePic;
		@SerializedName("dob")
		public String dob;
		@SerializedName("gender")
		public String gender;
		@SerializedName("address2")
		public String address2;
	}

	public static class User {
		@SerializedName("id")
		public String id;
		@SerializedName("email")
		public String email;
		@SerializedName("password")
		public String password;
		@SerializedName("token")
		public String token;
		@SerializedName("created")
		public String created;
		@SerializedName("modified")
		public String modified;
		@SerializedName("status")
		public String status;
		@SerializedName("verification_code")
		public String verificationCode;
		@SerializedName("login_status")
		public String login_status;
		@SerializedName("parent_id")
		public String parentId;
		@SerializedName("f_auth")
		public String fAuth;
		@SerializedName("activation_hash")
		public String activationHash;
		@SerializedName("account_status")
		public String account_status;
		@SerializedName("type")
		public String type;
	}

}
