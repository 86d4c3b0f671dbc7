/*
 * Stand-in for the Google Mobile Ads SDK's full-screen ad (com.google.android.gms.ads
 * .InterstitialAd), with the app's shortened member names: d sets the ad unit id, a tells whether
 * an ad is loaded, g shows it. There is no ad server here: an interstitial is never loaded, and
 * each load reports "no fill" to the listener later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id, which only an ad server would use. */
    public void d(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(() -> adListener);
    }

    public boolean a() {
        return false;
    }

    /** Shows the ad when one is loaded; none ever is. */
    public void g() {
    }
}
