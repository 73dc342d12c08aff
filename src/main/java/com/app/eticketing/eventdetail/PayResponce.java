package com.app.eticketing.eventdetail;

/**
 * Reply model holding a single url field.
 */
public class PayResponce {

	public String url;
}
