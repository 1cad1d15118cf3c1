/*
 * Lazily builds one Retrofit client for the ApiSw interface. The client is rebuilt whenever the
 * configured base URL differs from the one it was built with. This lets a test point the app at a
 * local server by setting a system property.
 */
package com.seltarel.projecthelodemo.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyClient {

    private static MyClient instance;
    /**
     * Kept only so getInstance can tell whether the base URL has changed.
     */
    private final String url;
    private final ApiSw myApi;

    private MyClient(String url) {
        this.url = url;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        myApi = retrofit.create(ApiSw.class);
    }

    // The one setting for the backend's address; a run or a test sets the system property api.base.url.
    public static String baseUrl() {
        return System.getProperty("api.base.url", "https://backend.example/base/api/");
    }

    public static synchronized MyClient getInstance() {
        // ApiSw objects fetched before a URL change keep the old base URL.
        if (instance == null || !instance.url.equals(baseUrl())) {
            instance = new MyClient(baseUrl());
        }
        return instance;
    }

    public ApiSw getMyApi() {
        return myApi;
    }
}
