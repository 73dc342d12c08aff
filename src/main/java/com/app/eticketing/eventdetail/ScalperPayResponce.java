package com.app.eticketing.eventdetail;

import com.app.eticketing.commonclass.BaseResult;

/**
 * A reply model holding url, with the status and msg of a refusal.
 */
public class ScalperPayResponce extends BaseResult {

	public String url;
}
