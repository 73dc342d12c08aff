/*
 * Gson-mapped purchase record built from the four JSON objects Sale, SaleItem, Event and
 * eventcount.
 */
package com.app.eticketing.mytickets;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Data implements Serializable {
    @SerializedName("Sale")
   public Sale sale;
    @SerializedName("SaleItem")
    public SaleItem saleItem;
    /**
     * The JSON key "Event" fills the field named sellEvent.
     */
    @SerializedName("Event")
    public SellEvent sellEvent;
    @SerializedName("eventcount")
    public EventCount eventcount;
}
