/*
 * Gson target for a register reply: a success flag, a message, and the user data as a list of User
 * entries rather than a single object.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Register {

    @SerializedName("success")
    public int success;

    @SerializedName("message")
    public String message;

    /**
     * This is a list even when one account is expected, and it starts empty, so a missing key
     * leaves it empty.
     */
    @SerializedName("user")
    public List<User> user = new ArrayList<>();


    public static class User {

        @SerializedName("id")
        public String id;

        @SerializedName("usertype")
        public String usertype;

        @SerializedName("name")
        public String name;

        @SerializedName("email")
        public String email;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("points")
        public long points;

        @SerializedName("level")
        public String level;

        @SerializedName("device_id")
        public String device_id;

        /**
         * The JSON key my_referral fills referral, and the key referral fills refercode; both must
         * be numeric because they are parsed as long.
         */
        @SerializedName("my_referral")
        public long referral;

        @SerializedName("referral")
        public long refercode;

        @SerializedName("gender")
        public String gender;

        @SerializedName("is_verified")
        public String verified;

        @SerializedName("status")
        public String status;

        @SerializedName("createdat")
        public String createdat;

        /**
         * Amount is kept as a string, while points above is parsed as a long.
         */
        @SerializedName("amount")
        public String amount;

    }


}
