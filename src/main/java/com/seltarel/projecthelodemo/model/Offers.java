/*
 * Gson target for an offers reply: a numeric success flag plus a list of Offer entries, with each
 * entry's fields described by the nested static class.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Offers {

    @SerializedName("success")
    public int success;

    @SerializedName("offers")
    public List<Offer> offers = new ArrayList<>();

    public static class Offer {

        @SerializedName("id")
        public String id;

        @SerializedName("offer_title")
        public String offer_title;

        @SerializedName("offer_info")
        public String offer_info;

        @SerializedName("logo")
        public String logo;


        @SerializedName("url")
        public String url;

        @SerializedName("status")
        public String status;

        /**
         * Points must arrive as a JSON number, while id and created stay strings.
         */
        @SerializedName("points")
        public int points;

        @SerializedName("created")
        public String created;

    }
}
