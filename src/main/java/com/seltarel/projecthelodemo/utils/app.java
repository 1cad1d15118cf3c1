/*
 * As the Application class, it initializes the Audience Network ads SDK once per process, before
 * any activity runs.
 */
package com.seltarel.projecthelodemo.utils;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class app extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
