/*
 * Serializable Gson target for a team summary: overall user, active and earning totals plus a list
 * of Levels. Each level repeats those totals for itself and lists Team members with a name, an
 * active flag and a mobile number.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Teams implements Serializable {

    @SerializedName("success")
    public int success;

    @SerializedName("message")
    public String message;

    @SerializedName("total_user")
    public int total_user;

    @SerializedName("total_active")
    public int total_active;

    @SerializedName("total_earning")
    public int total_earning;

    @SerializedName("levels")
    public List<Levels> levels = new ArrayList<>();

    /**
     * Levels and Team are non-static inner classes, so each instance keeps a reference to its
     * enclosing Teams, which Java serialization also writes out.
     */
    public class Levels implements Serializable {

        @SerializedName("level")
        public int level;

        @SerializedName("total_user")
        public int total_user;

        @SerializedName("total_active")
        public int total_active;

        @SerializedName("total_earning")
        public int total_earning;

        @SerializedName("team")
        public List<Team> team = new ArrayList<>();

    }

    public class Team implements Serializable{

        @SerializedName("name")
        public String name;

        @SerializedName("active")
        public int active;

        @SerializedName("mobile")
        public long mobile;

    }

}
