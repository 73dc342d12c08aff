/*
 * Package-private holder of a sale's name and address fields, kept inside PayRequest.
 */
package com.app.eticketing.eventdetail;

class Sale {

	public String state_id;
	public String city;
	public String firstname;
	public String address;
	public String address2;
}
