package com.app.eticketing.eventdetail;

/**
 * Same shape as PayResponce: a reply model holding only url.
 */
public class ScalperPayResponce {

	public String url;
}
