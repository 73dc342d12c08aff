/*
 * Serializable holder for a seller's postal address and contact, as public strings.
 */
package com.app.eticketing.scalper;

import java.io.Serializable;

class Sale implements Serializable {
	public String address;
	public String city;
	public String state_id;
	public String country_id;
	public String postal;
	public String contact;
	public String address2;
}
