/*
 * Groups one entry of a sale reply: the sold item under "SaleItem", plus objects read from the
 * "Scalper", "evelogo" and "eventcount" keys.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellingData implements Serializable {

	@SerializedName("SaleItem")
	public Saleitem saleItem;
	@SerializedName("Scalper")
	public Scalper scalper;
	@SerializedName("evelogo")
	public EventLogo eventlogo;
	@SerializedName("eventcount")
	public EventCount eventcount;

	public static class Saleitem implements Serializable {
		public String currency,title,price,qty;
		public String attended;
		public String created;
		public String event_id;
		public String event_ticket_id;
		public String fee;
		public String firstname;
		public String id;
		public String lastname;
		public String qrcode;
		public String sale_id;
		public String status;
		public String ticket_no;
		public String updated;		
	}
}
