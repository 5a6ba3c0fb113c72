/*
 * Both initial loads and in-page navigations pass through launchExternalApp. http and https URLs
 * whose host is in mAllowedDomains (or any host when the list is null) stay in the view;
 * everything else goes out as an ACTION_VIEW intent. The allowed list is set by each loadWebUrl
 * call and also governs later redirects. stopAndReleaseWebView destroys the view, so it can't be
 * used afterward.
 */
package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.internal.partials.KIDOZNetworkBridge;

/**
 * The web view of the SDK's players. Web pages of the allowed domains load here; other schemes
 * (such as a market:// store link) and pages of other domains are handed to an external app, and
 * the listener is told so its player can close.
 */
public class DorlebexWebView extends WebView {

    private static final String TAG = DorlebexWebView.class.getSimpleName();

    /**
     * Used only in the debug log line. It is null when the one-argument constructor is used.
     */
    private final WebPlayerType mWebPlayerType;
    /**
     * Null until loadWebUrl runs. Null means every host is allowed.
     */
    private String[] mAllowedDomains;
    private ContentItem mContentItem;
    private IOnLounchExternalAppFromRedirectListener mOnLounchExternalAppListener;

    public interface IOnLounchExternalAppFromRedirectListener {
        void onLounch();
    }

    public DorlebexWebView(Context context) {
        this(context, null);
    }

    public DorlebexWebView(Context context, WebPlayerType webPlayerType) {
        super(context);
        mWebPlayerType = webPlayerType;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Returning true from shouldOverrideUrlLoading stops the view's own navigation, so a
        // handed-off link never also loads here.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return launchExternalApp(url);
            }
        });
    }

    /**
     * @param allowedDomains the hosts (and their sub-domains) that may load here; null allows all
     * @param launchFrom     the widget that opened the page
     */
    public void loadWebUrl(String[] allowedDomains, String url, String launchFrom) {
        // Stored before the first check, so the initial URL and its later redirects use the same
        // list.
        mAllowedDomains = allowedDomains;
        SDKLogger.printDebugLog(TAG, "loadWebUrl from " + launchFrom + " (" + mWebPlayerType + "): " + url);
        // A null URL loads nothing, and a URL sent to another app does not load here.
        if (url != null && !launchExternalApp(url)) {
            KIDOZNetworkBridge.webviewLoadUrl(this, url);
        }
    }

    public void setOnLounchExternalAppFromRedirect(IOnLounchExternalAppFromRedirectListener listener) {
        mOnLounchExternalAppListener = listener;
    }

    public void setContentItem(ContentItem contentItem) {
        mContentItem = contentItem;
    }

    public void stopAndReleaseWebView() {
        // Stops any load before destroy. The view must not be used after this.
        stopLoading();
        destroy();
    }

    /**
     * Starts an external app for a URL that is not to load here.
     *
     * @return true when the URL was handed on (or no app could take it)
     */
    private boolean launchExternalApp(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean isWebPage = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (isWebPage && isAllowedHost(uri.getHost())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the view's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            BrandSafetyUtils.detectAdClick(intent, "com.dorlebex");
            KIDOZCameraBridge.activityStartActivity(getContext(), intent);
        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, "No app for " + url + (mContentItem != null ? " of " + mContentItem.getName() : ""));
            // When no app takes the intent, the URL is still reported as handled, so it doesn't
            // load here either, and the listener is not called.
            return true;
        }
        // The listener hears only about launches that succeeded.
        if (mOnLounchExternalAppListener != null) {
            mOnLounchExternalAppListener.onLounch();
        }
        return true;
    }

    private boolean isAllowedHost(String host) {
        if (mAllowedDomains == null) {
            // A null list allows everything, including a null host.
            return true;
        }
        for (String domain : mAllowedDomains) {
            // The dot prefix keeps a host such as notexample.com from matching example.com. The
            // comparison is case-sensitive as written.
            if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }
}
