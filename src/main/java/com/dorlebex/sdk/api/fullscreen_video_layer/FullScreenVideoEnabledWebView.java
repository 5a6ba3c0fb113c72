/*
 * A WebView that keeps default settings until initWebViewSettings is called, since the constructor
 * only passes the context on; pages loaded before that call run with the defaults.
 */
package com.dorlebex.sdk.api.fullscreen_video_layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlebex.sdk.api.ui_views.web_view_clients.DorlebexWebChromeClient;

/**
 * The web view of the video unit: a page that plays video by itself, full screen.
 */
public class FullScreenVideoEnabledWebView extends WebView {

    public FullScreenVideoEnabledWebView(Context context) {
        super(context);
    }

    /**
     * Scripts and storage on, playback without a tap, and mixed http/https content allowed.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Each call installs a new DorlebexWebChromeClient, replacing any chrome client set
        // before.
        setWebChromeClient(new DorlebexWebChromeClient());
    }
}
