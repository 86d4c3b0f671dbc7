// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.NativeAdBase (not served here): native ad
// loading, which never fills here; loadAd reports "no fill" to the listener later on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { NONE }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdListener listener;

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NativeAdBase.this, AdError.NO_FILL);
            }
        });
    }

    public void downloadMedia() {
    }

    public void unregisterView() {
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }
}
