// Stand-in for Google Mobile Ads' AdSize: a banner's height in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /** The screen's width and a phone banner's height. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    /**
     * Always 50 here, while Google's smart banner takes 32, 50 or 90 dp according to the screen's
     * height.
     */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
