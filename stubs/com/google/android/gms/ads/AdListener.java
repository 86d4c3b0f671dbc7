/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): the callbacks of a banner
 * or interstitial. Every callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
