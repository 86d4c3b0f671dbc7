package com.raldatix.fullhdcxvideos;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the interstitial shown before the player opens from a folder; MyApplication creates it.
 */
public class AdManager {
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
