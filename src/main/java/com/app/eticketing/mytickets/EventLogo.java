/*
 * Gson-mapped pairing of an event id with its logo, both held as raw strings.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventLogo implements Serializable {
    @SerializedName("logo")
    public String logo;
    @SerializedName("event_id")
    public String event_id;
}
