package com.app.eticketing.commonclass;

import com.google.gson.annotations.SerializedName;

/**
 * Status envelope for responses; Gson leaves status and msg null when their keys are absent.
 */
public class BaseResult {

	public BaseResult() {
		
	}
	
	@SerializedName("status")
	public String status;

	@SerializedName("msg")
	public String msg;
	
}
