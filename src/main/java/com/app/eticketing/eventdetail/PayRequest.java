/*
 * Request model grouping event, ticket maps, cart sale, user profile and sale; the constructor
 * creates each part so callers can set nested fields directly.
 */
package com.app.eticketing.eventdetail;

import java.util.HashMap;
import java.util.Map;

public class PayRequest {
	public Event Event;
	public Map<String, Object> EventTicket;
	public Map<Integer, Map<String, String>> SaleTicket;
	public CartSale CartSale;
	public UserProfile UserProfile;
	
	public Sale Sale;
	public PayRequest(){
		 Event=new Event();
		 EventTicket = new HashMap<String, Object>();
		 SaleTicket = new HashMap<Integer, Map<String, String>>();
		 
		 CartSale=new CartSale();
		 UserProfile=new UserProfile();
		
		 Sale=new Sale();
	}
}
