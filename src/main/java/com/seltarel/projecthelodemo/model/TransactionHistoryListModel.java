/*
 * Gson target for a transaction history reply: a success flag and History rows read from the JSON
 * key data.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistoryListModel {
    @SerializedName("success")
    public int success;

    @SerializedName("data")
    public List<History> data = new ArrayList<>();

    public class History {

        @SerializedName("id")
        public String id;

        /**
         * Points is a string here, unlike the integer points in other models.
         */
        @SerializedName("points")
        public String points;

        @SerializedName("type")
        public String type;

        @SerializedName("createdat")
        public String createdat;

    }
}
