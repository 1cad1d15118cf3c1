/*
 * Gson target for a redeem history reply: a success flag, a message, and History rows read from
 * the JSON key history into data.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RedeemHistoryListModel {
    @SerializedName("success")
    public int success;

    @SerializedName("message")
    public String message;

    @SerializedName("history")
    public List<History> data = new ArrayList<>();

    /**
     * Non-static inner class, so each History instance keeps a reference to its enclosing model;
     * every field, amount included, is held as text.
     */
    public class History {

        @SerializedName("amount")
        public String amount;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("paytm_number")
        public String paytm_number;

        @SerializedName("status")
        public String status;

        @SerializedName("date")
        public String date;

    }
}
