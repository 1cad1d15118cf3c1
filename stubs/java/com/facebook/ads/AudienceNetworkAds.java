// Stand-in for the Audience Network SDK's entry point; there is nothing to set up offline.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
