/*
 * Gson request body carrying one country id under the JSON key "country_id".
 */
package com.app.eticketing.userdetail;

import com.google.gson.annotations.SerializedName;

public class StateRequest  {

    @SerializedName("country_id")
    public String countryId;
}
