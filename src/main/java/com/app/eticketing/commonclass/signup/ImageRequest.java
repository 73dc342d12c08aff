/*
 * Gson-mapped pair of an id and an image string, matching the upload fields.
 */
package com.app.eticketing.commonclass.signup;

import com.google.gson.annotations.SerializedName;

public class ImageRequest {

	@SerializedName("id")
	public String id;
	@SerializedName("img")
	public String img;
}
