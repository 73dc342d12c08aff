/*
 * Serializable request body whose four parts are all created in the constructor, so callers can
 * set their fields without first checking for null.
 */
package com.app.eticketing.scalper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ScalperPayRequest implements Serializable {
	public CartSale CartSale;
	public Map<String, String> ScalperId;
	public UserProfile UserProfile;
	public Sale Sale;
	
	public ScalperPayRequest() 
	{
		CartSale = new CartSale();
		ScalperId = new HashMap<String, String>();
		UserProfile = new UserProfile(); 
		Sale = new Sale();
	}
}
