/*
 * Screen measurements for the SDK's views: screen sides, a scale factor against a reference
 * screen, a tablet test and dp conversion.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Sizes in the SDK's views are given in pixels of a screen whose shorter side is this long.
     */
    private static final float REFERENCE_SHORT_SIDE = 1080f;

    public static int getScreenSize(Context context, boolean isWidth) {
        return SdkDeviceUtils.getScreenSize(context, isWidth);
    }

    /**
     * The shorter screen side relative to the reference screen, e.g. 1.5 on a 1620 x 2880 screen.
     */
    public static float getScaleFactor(Context context) {
        // Float division because the reference is a float; the min makes the result the same in
        // portrait and landscape, for example 1080 x 2400 either way gives 1.0.
        return Math.min(getScreenSize(context, true), getScreenSize(context, false)) / REFERENCE_SHORT_SIDE;
    }

    public static boolean getIsTablet(Context context) {
        // The large and extra-large size classes both count as tablets.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float convertDpToPixel(float dp) {
        // Uses the system resources' density, so no context is needed.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
