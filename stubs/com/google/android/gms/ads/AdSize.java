/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): banner sizes in dp. The
 * app names the standard banner by its shortened field name d.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard 320 x 50 banner. */
    public static final AdSize d = new AdSize();

    private AdSize() {
    }
}
