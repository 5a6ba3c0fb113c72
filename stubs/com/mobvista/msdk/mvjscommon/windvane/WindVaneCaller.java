// Stand-in for the ad SDK's JS caller: fires an event on the page of a web view.
package com.mobvista.msdk.mvjscommon.windvane;

import android.webkit.WebView;

import org.json.JSONObject;

public class WindVaneCaller {
    private static final WindVaneCaller INSTANCE = new WindVaneCaller();

    public static WindVaneCaller getInstance() {
        return INSTANCE;
    }

    /** Dispatches a DOM event named after the event, with the data as its detail. */
    public static void callJs(WebView webView, String event, String data) {
        if (webView != null) {
            webView.evaluateJavascript("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event)
                    + ", {detail: " + JSONObject.quote(data) + "}));", null);
        }
    }
}
