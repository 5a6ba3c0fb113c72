// Stand-in for the ad SDK's JS-bridge web view: a WebView whose URL loads pass through a filter first.
package com.mobvista.msdk.mvjscommon.windvane;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobvista.msdk.mvjscommon.base.UrlFilter;

public class WindVaneWebView extends WebView {
    private UrlFilter filter;

    public WindVaneWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return filter != null && filter.filter(url);
            }
        });
    }

    public void setFilter(UrlFilter filter) {
        this.filter = filter;
    }
}
