package com.app.eticketing.scalper;

/**
 * Plain holder of address and contact fields. Every value is kept as a String.
 */
class Sale {
	public String address;
	public String city;
	public String state_id;
	public String country_id;
	public String postal;
	public String contact;
	public String address2;
}
