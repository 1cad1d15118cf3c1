/*
 * Read-only record of a task's id, title, info, logo, url, type and completion value, all strings
 * fixed by the full constructor.
 */
package com.seltarel.projecthelodemo.model;

public class Tasks {

    private String id;
    private String title;
    private String info;
    private String logo;
    private String url;
    private String type;
    /**
     * Held as a string rather than a boolean.
     */
    private String completed;

    /**
     * The empty constructor leaves every field null, and with no setters they stay null.
     */
    public Tasks(){}

    public Tasks(String id, String title, String info, String logo, String url, String type, String completed) {
        this.id = id;
        this.title = title;
        this.info = info;
        this.logo = logo;
        this.url = url;
        this.type = type;
        this.completed = completed;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getCompleted() {
        return completed;
    }
}
