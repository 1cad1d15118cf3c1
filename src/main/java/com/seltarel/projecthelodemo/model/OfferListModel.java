/*
 * Immutable offer entry with an id, image, app name, integer coin reward and url. Being
 * Serializable lets it travel in an Intent extra or a Bundle. No setters exist, so values are
 * fixed at construction.
 */
package com.seltarel.projecthelodemo.model;

import java.io.Serializable;

public class OfferListModel implements Serializable {

    private String id;
    private String image;
    private String appName;
    private int appDataCoin;
    private String url;

    public OfferListModel(String id, String image, String appName, int appDataCoin, String url) {
        this.id = id;
        this.image = image;
        this.appName = appName;
        this.appDataCoin = appDataCoin;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppDataCoin() {
        return appDataCoin;
    }

    public String getUrl() {
        return url;
    }
}
