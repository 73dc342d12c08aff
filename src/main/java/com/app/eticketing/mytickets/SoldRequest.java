/*
 * Maps to a JSON object with the keys token, ticket_id, user_id, status and price, and each value
 * is carried as a String.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

public class SoldRequest {
    @SerializedName("token")
    public String token;
    @SerializedName("ticket_id")
    public String ticketId;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("status")
    public String status;
    @SerializedName("price")
    public String price;
    
    
}
