/*
 * Gson result for a country list: the BaseResult fields plus a "data" array whose entries each
 * hold a country_id and a name as strings.
 */
package com.app.eticketing.userdetail;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryStateController extends BaseResult{

    @SerializedName("data")
    public List<Data> data;

    public static class Data implements Serializable {

        @SerializedName("country_id")
        public String countryId;
        @SerializedName("name")
        public String name;
    }
}
