/*
 * Payment reply model: inherited status and msg plus a nested data object carrying the transaction
 * id.
 */
package com.app.eticketing.commonclass;

import com.google.gson.annotations.SerializedName;

public class PaymentResponce extends BaseResult{

	public PaymentResponce() {
		
	}
	
	
	@SerializedName("data")
	public Data data ;
	
	public class Data {

		@SerializedName("transactionid")
		public String transactionid;
		
	}
	
}
