/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): banner sizes in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
