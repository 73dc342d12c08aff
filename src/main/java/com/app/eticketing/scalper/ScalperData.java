/*
 * Gson maps the JSON key "Scalper" onto the scalper field.
 */
package com.app.eticketing.scalper;

import com.google.gson.annotations.SerializedName;

public class ScalperData {
	@SerializedName("Scalper")
	public Scalper scalper;
}
