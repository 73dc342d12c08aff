/*
 * Gson response body that adds a list of Data records, read from the JSON key "data", to whatever
 * BaseResult maps.
 */
package com.app.eticketing.mytickets;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BuyTicketResponce extends BaseResult {
    @SerializedName("data")
   List<Data> data;
}
