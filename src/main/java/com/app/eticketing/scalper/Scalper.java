/*
 * Gson-mapped resale listing: each public string field takes the JSON key named in its
 * SerializedName annotation, so a Java name can differ from its key, as eventVenu reads event_venu
 * and isHard reads is_hard. Every value, including price, qty and the timestamps, stays a string
 * as received, with no parsing or checks here.
 */
package com.app.eticketing.scalper;

import com.google.gson.annotations.SerializedName;

class Scalper {

    @SerializedName("id")
    public String id;
    @SerializedName("event_name")
    public String eventName;
    @SerializedName("title")
    public String title;
    @SerializedName("sale_item_id")
    public String saleItemId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("price")
    public String price;
    @SerializedName("event_datetime")
    public String eventDatetime;
    @SerializedName("qty")
    public String qty;
    @SerializedName("currency")
    public String currency;
    @SerializedName("is_hard")
    public String isHard;
    @SerializedName("url")
    public String url;
    @SerializedName("event_description")
    public String eventDescription;
    @SerializedName("event_venu")
    public String eventVenu;
    @SerializedName("seller_contact")
    public String sellerContact;
    @SerializedName("ticket_no")
    public String ticketNo;
    @SerializedName("seller_email")
    public String sellerEmail;
    @SerializedName("status")
    public String status;
    @SerializedName("created")
    public String created;
    @SerializedName("updated")
    public String updated;
}
