/*
 * Card payment body whose fields Gson writes under the snake_case keys given in @SerializedName;
 * every value, including the total and expiry, is a String.
 */
package com.app.eticketing.eventdetail;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {
	@SerializedName("user_id")
	public String user_id;
	@SerializedName("first_name")
	public String firstName;
	@SerializedName("last_name")
	public String lastName;

	@SerializedName("cardno")
	public String cardno;
	@SerializedName("expmonth")
	public String expmonth;
	@SerializedName("expyear")
	public String expyear;
	@SerializedName("cvv")
	public String cvv;
	@SerializedName("total")
	public String total;
	@SerializedName("currency")
	public String currency;
	@SerializedName("token")
	public String token;
}
