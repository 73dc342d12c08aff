/*
 * Gson reads the reply's "data" array into this list of SellingData entries.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SellingTicketResponce {
	@SerializedName("data")
	List<SellingData> sellingDatas;
}
