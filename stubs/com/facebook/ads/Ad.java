// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.Ad (not served here): an ad the SDK reports on.
package com.facebook.ads;

public interface Ad {
}
