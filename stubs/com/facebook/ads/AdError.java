// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdError (not served here): the failure a load reports.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
