/*
 * Gson-mapped ticket total for one event.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventCount implements Serializable {
    /**
     * The count stays a String, so any arithmetic needs parsing first.
     */
    @SerializedName("totaltickets")
    public String totaltickets;
    @SerializedName("event_id")
    public String event_id;
}
