/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): banner sizes in dp. The
 * app names the standard banner by its shortened field name d.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize d = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
