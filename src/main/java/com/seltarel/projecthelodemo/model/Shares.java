/*
 * Serializable Gson target for a shares reply: a success flag and a list of Share entries read
 * from the JSON key shares into sharem.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Shares implements Serializable {

    @SerializedName("success")
    public int success;

    @SerializedName("shares")
    public List<Share> sharem = new ArrayList<>();

    /**
     * Static and Serializable, so a Share can be passed on alone without its enclosing Shares;
     * points is an integer and the other fields are text.
     */
    public static class Share implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("share_title")
        public String share_title;

        @SerializedName("share_info")
        public String share_info;

        @SerializedName("logo")
        public String logo;

        @SerializedName("url")
        public String url;

        @SerializedName("status")
        public String status;

        @SerializedName("points")
        public int points;

        @SerializedName("created")
        public String created;

    }
}
