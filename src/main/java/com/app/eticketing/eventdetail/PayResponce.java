package com.app.eticketing.eventdetail;

/**
 * Reply model holding the url of the payment page; an error answer has no url, only its msg.
 */
public class PayResponce {

	public String url;
	public String msg;
}
