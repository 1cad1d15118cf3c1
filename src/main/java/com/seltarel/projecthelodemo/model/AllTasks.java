/*
 * Gson target for a task list reply: a numeric success flag and a list of Task entries, each
 * carrying type, title, info, logo and url as strings.
 */
package com.seltarel.projecthelodemo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AllTasks {

    @SerializedName("success")
    public int success;

    /**
     * Starts empty, so a reply without the tasks key leaves an empty list.
     */
    @SerializedName("tasks")
    public List<Task> tasks = new ArrayList<>();

    public static class Task {

        @SerializedName("type")
        public String type;

        @SerializedName("task_title")
        public String task_title;

        @SerializedName("task_info")
        public String task_info;

        @SerializedName("logo")
        public String logo;

        @SerializedName("url")
        public String url;


    }


}
