// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdSize (not served here): banner sizes.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
