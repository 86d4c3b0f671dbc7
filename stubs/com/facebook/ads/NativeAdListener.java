// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.NativeAdListener (not served here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
