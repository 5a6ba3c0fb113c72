// Stand-in for the SafeDK runtime's brand-safety helpers: ad types, view addresses and the click hook.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {

    public enum AdType {
        BANNER,
        INTERSTITIAL
    }

    private BrandSafetyUtils() {
    }

    /** The identity part of a view's toString(), "android.webkit.WebView{1a2b3c4 V.E...}" gives "1a2b3c4". */
    public static String getViewAddress(String view) {
        if (view == null) {
            return null;
        }
        int open = view.indexOf('{');
        if (open < 0) {
            return view;
        }
        int end = open + 1;
        while (end < view.length() && view.charAt(end) != ' ' && view.charAt(end) != '}') {
            end++;
        }
        return view.substring(open + 1, end);
    }

    /** Only an observation of the click that starts the intent: nothing to do here. */
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
