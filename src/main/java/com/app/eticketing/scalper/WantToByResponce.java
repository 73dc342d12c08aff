/*
 * Gson target for a list of want-to-buy ticket requests. Besides the fields inherited from
 * BaseResult, it reads a count from "total" and an array from "data". Each array element is an
 * object whose "RequestTicket" member holds the record, so readers reach it through
 * wantToByDatas.get(i).requestTicket. Every record field, including price and status, arrives as a
 * string.
 */
package com.app.eticketing.scalper;

import com.app.eticketing.commonclass.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WantToByResponce extends BaseResult{


    public int total;

    @SerializedName("data")
    public List<WantToByData> wantToByDatas;

    class WantToByData implements Serializable {

        @SerializedName("RequestTicket")
        public RequestTicket requestTicket;

    }
    class RequestTicket implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("event_id")
        public String eventId;

        @SerializedName("user_id")
        public String user_id;

        @SerializedName("ticket_title")
        public String ticketTitle;

        @SerializedName("is_ads")
        public String is_ads;

        @SerializedName("location")
        public String location;

        /**
         * The JSON key "request_date" fills the field named eventDatetime.
         */
        @SerializedName("request_date")
        public String eventDatetime;

        @SerializedName("price")
        public String price;

        @SerializedName("status")
        public String status;

        @SerializedName("comment")
        public String comment;

        @SerializedName("contact")
        public String contact;


        @SerializedName("created")
        public String created;


        @SerializedName("updated")
        public String updated;


        @SerializedName("title")
        public String title;


        @SerializedName("event_ticket_id")
        public String eventTicketId;

    }

}
