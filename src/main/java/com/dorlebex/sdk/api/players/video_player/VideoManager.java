/*
 * A lazily created singleton that owns one JavaScript-enabled web view. It binds a
 * VideoJavaScriptInterface under the page's VideoPlayer name and loads the embedded player page.
 * The interface's local ready callback sets mIsLoaded once the page's onload runs, and reloadHtml
 * clears it again, so isLoaded tells callers whether the page's functions can be called yet.
 * Because the view is shared, everyone who shows it and plays through it shares one player state.
 */
package com.dorlebex.sdk.api.players.video_player;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorlebex.sdk.api.dialogs.WebDialog.VideoEnabledWebView;

/**
 * Keeps the one web view that plays the SDK's videos, with the player page loaded in it. The page
 * defines initVideoPlayer(domain, id) (domain "0": a YouTube id, "5": a stream URL), pause(),
 * resume(), stop(), refresh(), seek("seconds") and requestCurrentVideoTime(), and answers through
 * VideoJavaScriptInterface: onViewReady once loaded, onVideoReady, onStateChange (1 playing,
 * 2 paused, 0 ended) and onError.
 */
public class VideoManager {

    /**
     * Must equal the object name the page's script calls. Renaming one without the other breaks
     * every callback.
     */
    private static final String JAVASCRIPT_INTERFACE_NAME = "VideoPlayer";
    /**
     * Gives the inline page an https origin instead of the opaque origin of a data URL.
     */
    private static final String PLAYER_PAGE_BASE_URL = "https://localhost/";
    /**
     * For domain '0' the page builds an embed iframe and reports ready and playing when it loads,
     * but never reports pause or end. Any other domain becomes a video element's source with its
     * events wired. pause, resume, stop, refresh, seek and requestCurrentVideoTime do nothing
     * until such a video element exists, so they are no-ops for the iframe case.
     */
    private static final String PLAYER_PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body,#player{margin:0;width:100%;height:100%;background:#000}"
            + "video,iframe{width:100%;height:100%;border:0}</style></head>"
            + "<body><div id=\"player\"></div><script>\n"
            + "var video = null;\n"
            + "function initVideoPlayer(domain, id) {\n"
            + "  var player = document.getElementById('player');\n"
            + "  video = null;\n"
            + "  if (domain == '0') {\n"
            + "    player.innerHTML = '<iframe allow=\"autoplay\" allowfullscreen src=\"https://www.youtube.com/embed/'\n"
            + "        + encodeURIComponent(id) + '?autoplay=1&playsinline=1\"></iframe>';\n"
            + "    player.firstChild.onload = function () { VideoPlayer.onVideoReady(); VideoPlayer.onStateChange(1); };\n"
            + "    return;\n"
            + "  }\n"
            + "  player.innerHTML = '<video autoplay playsinline></video>';\n"
            + "  video = player.firstChild;\n"
            + "  video.onloadedmetadata = function () {\n"
            + "    VideoPlayer.onVideoReady(); VideoPlayer.setVideoTotalTime(Math.round(video.duration)); };\n"
            + "  video.onplaying = function () { VideoPlayer.onStateChange(1); };\n"
            + "  video.onpause = function () { VideoPlayer.onStateChange(2); };\n"
            + "  video.onended = function () { VideoPlayer.onStateChange(0); };\n"
            + "  video.onerror = function () { VideoPlayer.onError(video.error ? video.error.code : 0); };\n"
            + "  video.src = id;\n"
            + "}\n"
            + "function pause() { if (video) video.pause(); }\n"
            + "function resume() { if (video) video.play(); }\n"
            + "function stop() { if (video) { video.pause(); video.currentTime = 0; } }\n"
            + "function refresh() { if (video) { video.load(); video.play(); } }\n"
            + "function seek(seconds) { if (video) video.currentTime = Number(seconds); }\n"
            + "function requestCurrentVideoTime() {\n"
            + "  if (video) VideoPlayer.setVideoCurrentTime(Math.round(video.currentTime)); }\n"
            + "window.onload = function () { VideoPlayer.onViewReady(); };\n"
            + "</script></body></html>";

    private static VideoManager sInstance;

    private final VideoEnabledWebView mVideoEnabledWebView;
    private final VideoJavaScriptInterface mVideoJavaScriptInterface;
    /**
     * Set from the page's thread by onViewReady.
     */
    private volatile boolean mIsLoaded;

    /**
     * Synchronized lazy creation. The first caller's context builds the web view, and later
     * contexts are ignored.
     */
    public static synchronized VideoManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoManager(context);
        }
        return sInstance;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private VideoManager(Context context) {
        mVideoEnabledWebView = new VideoEnabledWebView(context);
        mVideoEnabledWebView.getSettings().setJavaScriptEnabled(true);
        mVideoJavaScriptInterface = new VideoJavaScriptInterface();
        // Hooked up before the page loads, so the onViewReady call from onload can't be missed.
        mVideoJavaScriptInterface.setLocalReadyListener(new VideoJavaScriptInterface.IOnReadyLocalListener() {
            @Override
            public void onLocalReady() {
                mIsLoaded = true;
            }
        });
        // addJavascriptInterface takes effect only on the next page load, so it must come before
        // reloadHtml.
        mVideoEnabledWebView.addJavascriptInterface(mVideoJavaScriptInterface, JAVASCRIPT_INTERFACE_NAME);
        reloadHtml();
    }

    public VideoEnabledWebView getIFrameVideo() {
        return mVideoEnabledWebView;
    }

    public VideoJavaScriptInterface getVideoJavaScriptInterface() {
        return mVideoJavaScriptInterface;
    }

    /**
     * False from construction, and after each reload, until the page's onload has fired.
     */
    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Loads the player page again; onViewReady tells when it is ready.
     */
    public void reloadHtml() {
        // Cleared before loading, so a caller never sees true left over from the previous page
        // while the new one loads.
        mIsLoaded = false;
        mVideoEnabledWebView.loadDataWithBaseURL(PLAYER_PAGE_BASE_URL, PLAYER_PAGE, "text/html", "utf-8", null);
    }
}
