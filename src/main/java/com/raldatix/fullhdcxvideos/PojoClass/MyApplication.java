/*
 * Creates the shared interstitial when the process starts and hands out ad unit ids read from
 * string resources.
 */
package com.raldatix.fullhdcxvideos.PojoClass;

import android.app.Application;

import com.google.android.gms.ads.InterstitialAd;
import com.raldatix.fullhdcxvideos.AdManager;
import com.raldatix.fullhdcxvideos.R;

/**
 * The app's Application: hands out the ad unit ids and creates the shared interstitial.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // AdManager.loadInterstitial uses this static field without a null check, so no load may
        // happen before this onCreate has run; the unit id is set here, ahead of any load.
        AdManager.interstitialAd = new InterstitialAd(this);
        AdManager.interstitialAd.setAdUnitId(getString(R.string.adinter));
    }

    public String getAdmobBannerId() {
        return getString(R.string.admob_banner_id);
    }

    public String getFacebookBannerId() {
        return getString(R.string.facebook_banner_id);
    }

    public String getNativeAdId() {
        return getString(R.string.native_ad_id);
    }
}
