// Stand-in for the SafeDK runtime's general network bridge: the network is enabled for every SDK.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public final class NetworkBridge {

    private NetworkBridge() {
    }

    public static boolean isNetworkEnabled(String sdkPackage) {
        return true;
    }

    /** Only a record of the request: nothing to wrap. */
    public static void logWebviewLoadURLRequest(WebView webView, String url) {
    }
}
