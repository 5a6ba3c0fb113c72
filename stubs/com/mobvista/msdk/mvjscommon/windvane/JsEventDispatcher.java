// Stand-in for the ad SDK's JS event dispatcher: hands the event to the page through WindVaneCaller.
package com.mobvista.msdk.mvjscommon.windvane;

import android.webkit.WebView;

public class JsEventDispatcher {
    private static final JsEventDispatcher INSTANCE = new JsEventDispatcher();

    public static JsEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchEvent(WebView webView, String event, String data) {
        WindVaneCaller.callJs(webView, event, data);
    }
}
