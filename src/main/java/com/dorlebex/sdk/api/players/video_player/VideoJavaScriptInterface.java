/*
 * Receives calls that page JavaScript makes through @JavascriptInterface methods and relays them
 * to listeners. View-ready goes to a local listener first and then to the main JavascriptListener,
 * while video-ready, error and state events go only to the main one. Time and quality callbacks
 * are accepted and ignored. On Android these bridge methods are invoked on a WebView background
 * thread, not the UI thread, so listeners run there too.
 */
package com.dorlebex.sdk.api.players.video_player;

import android.webkit.JavascriptInterface;

public class VideoJavaScriptInterface {

    private JavascriptListener mJavascriptListener;
    private IOnReadyLocalListener mReadyLocalListener;

    /**
     * Either listener may be unset; each one present is called, the local listener before the main
     * one.
     */
    @JavascriptInterface
    public void onViewReady() {
        if (mReadyLocalListener != null) {
            mReadyLocalListener.onLocalReady();
        }

        if (mJavascriptListener != null) {
            mJavascriptListener.onViewReady();
        }
    }

    @JavascriptInterface
    public void onError(int errorType) {
        mJavascriptListener.onError(errorType);
    }

    @JavascriptInterface
    public void onStateChange(int state) {
        mJavascriptListener.onStateChange(state);
    }

    @JavascriptInterface
    public void setVideoCurrentTime(int currentTime) {
    }

    @JavascriptInterface
    public void setVideoTotalTime(int TotalTime) {
    }

    @JavascriptInterface
    public void onQualityChanged(String videoQuality) {
    }

    @JavascriptInterface
    public void onVideoReady() {
        mJavascriptListener.onVideoReady();
    }

    public void setJavascriptListener(JavascriptListener listener) {
        this.mJavascriptListener = listener;
    }

    public interface JavascriptListener {
        void onViewReady();

        void onVideoReady();

        void onError(int errorCode);

        void onStateChange(int state);

    }

    public void setLocalReadyListener(IOnReadyLocalListener listener) {
        this.mReadyLocalListener = listener;
    }

    public interface IOnReadyLocalListener {
        void onLocalReady();
    }

}
