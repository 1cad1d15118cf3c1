// Stand-in for the Unity Ads SDK: no placement ever becomes ready offline.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        // Never ready, so there is nothing to show.
    }
}
