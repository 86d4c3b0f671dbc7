/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad (com.google.android.gms.ads
 * .InterstitialAd). There is no ad server here: an interstitial is never loaded, and each load
 * reports "no fill" to the listener later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id, which only an ad server would use. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad when one is loaded; none ever is. */
    public void show() {
    }
}
