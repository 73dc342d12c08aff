/*
 * Checkout request body for Gson. Each public field is serialized under its @SerializedName key,
 * so the Java names can differ from the wire names: address1 goes out as address. Amounts are
 * plain strings.
 */
package com.app.eticketing.eventdetail;

import com.app.eticketing.commonclass.Tickets;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutRequest {


    @SerializedName("user_id")
    public String user_id;
    @SerializedName("event_id")
    public String eventId;

    @SerializedName("transactionid")
    public String transactionid;
    @SerializedName("address")
    public String address1;


    @SerializedName("address2")
    public String address2;
    @SerializedName("city")
    public String city;
    @SerializedName("postal")
    public String postal;


    @SerializedName("phone")
    public String phone;

    @SerializedName("country_id")
    public String countryId;
    @SerializedName("state_id")
    public String stateId;
    @SerializedName("subtotal")
    public String subtotal;
    @SerializedName("tax")
    public String tax;
    @SerializedName("total")
    public String total;
    @SerializedName("token")
    public String token;

    /**
     * Serialized under the capitalized key Tickets, unlike the lowercase keys above. Changing this
     * annotation changes the key the server receives.
     */
    @SerializedName("Tickets")
    public List<Tickets> ticketsList;

}
