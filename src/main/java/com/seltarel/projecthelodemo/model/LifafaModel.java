/*
 * Gson target whose Lifafa entries are read from the JSON key shares into the lifafa list; each
 * entry has a title, a date string and integer coins.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LifafaModel {

    @SerializedName("success")
    public int success;

    @SerializedName("shares")
    public List<Lifafa> lifafa = new ArrayList<>();

    public static class Lifafa {

        @SerializedName("title")
        public String title;

        @SerializedName("date")
        public String date;

        @SerializedName("coins")
        public int coins;

    }
}
