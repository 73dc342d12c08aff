/*
 * Gson reply model: the "data" list of ScalperData and the "total" count, on top of the BaseResult
 * fields.
 */
package com.app.eticketing.scalper;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllScalperController extends BaseResult {
	@SerializedName("data")
	List<ScalperData> scalperDatas;
	@SerializedName("total")
	public int total;
}
