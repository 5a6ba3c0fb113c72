// Stand-in for the SafeDK runtime's touch detection: the touches are only observed, so nothing is done.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.webkit.WebView;

public final class DetectTouchUtils {

    private DetectTouchUtils() {
    }

    public static void activityOnTouch(MotionEvent event) {
    }

    public static void webViewOnTouch(WebView webView, MotionEvent event) {
    }
}
