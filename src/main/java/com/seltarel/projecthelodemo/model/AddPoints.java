/*
 * Holds the Gson-parsed reply to an add-points call; here success is text rather than an int.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

public class AddPoints {

    @SerializedName("success")
    public String success;

    @SerializedName("message")
    public String message;

    /**
     * Filled from the JSON key coins, not points.
     */
    @SerializedName("coins")
    public long points;

}
