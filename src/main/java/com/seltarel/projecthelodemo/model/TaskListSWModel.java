/*
 * Mutable pair of an image link and an app name, both set by the constructor and changeable
 * through setters.
 */
package com.seltarel.projecthelodemo.model;

public class TaskListSWModel {

    /**
     * Package-private, so classes in the model package can read these fields without the getters.
     */
    String imagelink;
    String app_name;

    public TaskListSWModel(String imagelink, String app_name) {
        this.imagelink = imagelink;
        this.app_name = app_name;
    }

    public String getImagelink() {
        return imagelink;
    }

    public void setImagelink(String imagelink) {
        this.imagelink = imagelink;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
