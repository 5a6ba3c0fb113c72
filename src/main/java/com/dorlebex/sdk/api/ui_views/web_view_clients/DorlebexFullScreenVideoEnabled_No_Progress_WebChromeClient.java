/*
 * Switches between a page and its full-screen video. onShowCustomView hides the page layout and
 * places the player view in the video layout; onHideCustomView undoes that and returns control to
 * the web view. mCustomView and mCustomViewCallback hold the one video shown at a time, so show
 * and hide must come in pairs.
 */
package com.dorlebex.sdk.api.ui_views.web_view_clients;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows a page's full-screen video in videoLayout over the rest of the page, and puts the page
 * back when the video leaves full screen. The loading view, if any, is shown until the video
 * view is ready.
 */
public class DorlebexFullScreenVideoEnabled_No_Progress_WebChromeClient extends WebChromeClient {

    private final View mNonVideoLayout;
    private final ViewGroup mVideoLayout;
    private final View mLoadingView;
    private final WebView mWebView;
    private final Window mWindow;

    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    /**
     * window, webView and loadingView may be null and are checked before use; the two layouts are
     * used unchecked, so they must be given.
     */
    public DorlebexFullScreenVideoEnabled_No_Progress_WebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView, Window window) {
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
        mLoadingView = loadingView;
        mWebView = webView;
        mWindow = window;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while a video is already up is refused by hiding the new view at once, and
        // the first video stays.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        // INVISIBLE keeps the page's layout space, so the page comes back unchanged.
        mNonVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);
        if (mWindow != null) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onHideCustomView() {
        // Ignores a hide when nothing is shown, such as a repeated call.
        if (mCustomView == null) {
            return;
        }
        mVideoLayout.removeView(mCustomView);
        mCustomView = null;
        mNonVideoLayout.setVisibility(View.VISIBLE);
        if (mWindow != null) {
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Tells the web view that the custom view is gone, then hands focus back to the page.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
        if (mWebView != null) {
            mWebView.requestFocus();
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mLoadingView != null ? mLoadingView : super.getVideoLoadingProgressView();
    }
}
