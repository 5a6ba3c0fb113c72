// Stand-in for the SafeDK runtime's network bridge of the myTarget SDK: loads the URL it is given.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public final class myTargetNetworkBridge {

    private myTargetNetworkBridge() {
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
