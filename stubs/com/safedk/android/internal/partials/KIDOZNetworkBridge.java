// Stand-in for the SafeDK runtime's network bridge of the kids-ad SDK: loads the URL it is given.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public final class KIDOZNetworkBridge {

    private KIDOZNetworkBridge() {
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /** Only a notification of the finished page: nothing to wrap. */
    public static void webViewOnPageFinished(WebView webView, String url) {
    }
}
