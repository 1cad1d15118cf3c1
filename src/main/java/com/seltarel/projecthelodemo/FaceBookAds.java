/*
 * Contract for screens that load and present a full-screen interstitial ad.
 */
package com.seltarel.projecthelodemo;

public interface FaceBookAds {
    void showInterstitialAd();
}
