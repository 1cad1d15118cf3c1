/*
 * Immutable holder for a push message's title, message, url and type. The messaging service builds
 * it from the data map and hands it to NotificationUtils. Any field is null when its key was
 * absent.
 */
package com.seltarel.projecthelodemo.model;

public class Notification {

    private String title;
    private String message;
    private String url;
    private String type;

    public Notification(String title, String message, String url, String type) {
        this.title = title;
        this.message = message;
        this.url = url;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
