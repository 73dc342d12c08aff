/*
 * Gson maps these public string fields to the snake_case JSON keys named in each @SerializedName,
 * forming the body of a want-to-buy ticket request. Every value, including latitude, longitude and
 * ids, is a string, so callers must format numbers before setting them.
 */
package com.app.eticketing.scalper;

import com.google.gson.annotations.SerializedName;

public class WantToBuyRequest {


    @SerializedName("ticket_title")
    public String ticketTitle;

    @SerializedName("comment")
    public String comment;

    @SerializedName("event_datetime")
    public String eventDatetime;

    @SerializedName("event_title")
    public String eventTitle;


    @SerializedName("user_id")
    public String userId;

    @SerializedName("contact")
    public String contact;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("location")
    public String location;

    @SerializedName("id")
    public String id;

    @SerializedName("token")
    public String token;

}
