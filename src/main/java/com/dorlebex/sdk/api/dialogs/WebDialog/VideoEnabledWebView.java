/*
 * A WebView subclass that hosts a JavaScript video player and relays load calls and player
 * commands to it. Each public entry point logs a trace message and returns at once unless
 * DexBridge reports the SDK enabled. Otherwise it runs the matching *Impl method between
 * StartTimeStats startMeasure and stopMeasure calls. Load paths first register a JavaScript bridge
 * object once, then go through private webviewLoad* helpers that call the WebView base method only
 * while NetworkBridge reports network enabled. Player commands become "javascript:" strings sent
 * through invokeJS, and a page callback hides the chrome client's custom view on the main thread.
 */
package com.dorlebex.sdk.api.dialogs.WebDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.ui_views.web_view_clients.DorlebexWebChromeClient;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.NetworkBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

/**
 * Callers should use the public load, control and listener methods, since each applies the enable
 * check and timing before its *Impl counterpart runs.
 */
public class VideoEnabledWebView extends WebView {
    /**
     * Log tag for the debug messages written by seekToImpl and loadVideoImpl.
     */
    private String TAG = VideoEnabledWebView.class.getSimpleName();
    /**
     * Set only by initWebView, so it stays null when construction skips init. It is read from the
     * JavaScript callback's main-thread runnable.
     */
    private DorlebexWebChromeClient videoEnabledWebChromeClient;
    /**
     * Guards addJavascriptInterfaceImpl so the bridge object is registered at most once per view,
     * however many loads or scripts run.
     */
    private boolean addedJavascriptInterface;
    /**
     * Null until setOnConfigurationChangeListener is called. onConfigurationChangedImpl checks for
     * null before notifying.
     */
    private ConfigurationChangeListener mConfigurationChangeListener;


    public VideoEnabledWebView(Context context) {
        // Java requires this(...) to come first, so logExecution runs inside the argument list to
        // log before the base constructor. Its return value only selects the private overload.
        this(context, logExecution("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;)V"));
        // Ends the timing that the private constructor started through startMeasureIfSDKEnabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;)V");
    }

    public VideoEnabledWebView(Context context, AttributeSet attribs) {
        this(context, attribs, logExecution("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, logExecution("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Private constructors run the WebView base constructor first. They then call init only if
     * DexBridge starts a measurement, which it does only when the SDK is enabled.
     */
    private VideoEnabledWebView(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;)V");
        // On a false result the view is left without a chrome client. videoEnabledWebChromeClient
        // stays null, which is why the JavaScript callback checks it.
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        init();
        // init does not touch this flag, so it stays false and the first load or script will
        // register the bridge.
        addedJavascriptInterface = false;
    }

    private VideoEnabledWebView(Context context, AttributeSet attribs, StartTimeStats startTimeStats) {
        super(context, attribs);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
        init();
        addedJavascriptInterface = false;
    }

    private VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle, StartTimeStats startTimeStats) {
        super(context, attrs, defStyle);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            return;
        }
        init();
        addedJavascriptInterface = false;
    }

    // Logs the constructor execution and hands the stats instance on, so it can run before this(...)
    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    /**
     * Sets up playback for the hosted player. It loosens the mixed-content and user-gesture
     * settings and installs the chrome client that the end-of-video callback later uses.
     */
    private void initWebView() {
        // setMixedContentMode exists only from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the page start media without a tap, so initVideoPlayer can begin playback when
            // called from native code.
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        videoEnabledWebChromeClient = new DorlebexWebChromeClient();
        setWebChromeClient(videoEnabledWebChromeClient);
    }

    /**
     * Each *Impl load method registers the bridge before loading. A WebView exposes injected
     * objects only to pages loaded after the object was added.
     */
    public void loadDataImpl(String data, String mimeType, String encoding) {
        addJavascriptInterface();
        webviewLoadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURLImpl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        addJavascriptInterface();
        webviewLoadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void loadUrlImpl(String url) {
        addJavascriptInterface();
        webviewLoadUrl(url);
    }

    /**
     * Runs a script string through the bridge-aware path. On API levels below 19 it loads the
     * string as a "javascript:" URL, because evaluateJavascript does not exist there.
     */
    public void evaluateJsImpl(String js) {
        addJavascriptInterface();
        try {
            if (Build.VERSION.SDK_INT < 19) {
                webviewLoadUrl(js);
            } else {
                // No result callback is passed, so any value the script returns is discarded.
                super.evaluateJavascript(js, null);
            }
        } catch (Exception e) {
            // Any exception from evaluateJavascript falls back to the URL route, so the command is
            // still attempted.
            webviewLoadUrl(js);
        }
    }

    public void loadUrlWithHeadersImpl(String url, Map<String, String> additionalHttpHeaders) {
        addJavascriptInterface();
        webviewLoadUrl(url, additionalHttpHeaders);
    }

    @SuppressLint("JavascriptInterface")
    private void addJavascriptInterfaceImpl() {
        // On the second and later calls the flag is already true and nothing happens.
        if (!addedJavascriptInterface) {
            // Pages call methods on the global object named "_VideoEnabledWebView", such as
            // _VideoEnabledWebView.notifyVideoEnd().
            addJavascriptInterface(new VideoJavaScriptInterface(), "_VideoEnabledWebView");
            addedJavascriptInterface = true;
        }
    }

    public void seekToImpl(int seekTime) {
        // Integer division truncates milliseconds to whole seconds. For example, 2500 becomes 2
        // and the script sent is javascript:seek("2"), with the number passed as a quoted string.
        int sec = (int) seekTime / 1000;
        SDKLogger.printDebugLog(TAG, ">>>>VIDEO TIME: Seek to (in seconds) = " + String.valueOf(sec));
        invokeJS("javascript:seek(" + "\"" + sec + "\")");
    }

    public void loadVideoImpl(String partnerId, String entryId) {
        SDKLogger.printDebugLog(TAG, ">>>>loadVideo: Domain = " + partnerId + "\nURL = " + entryId);
        // Both IDs are wrapped in double quotes as string arguments. For example, partnerId "abc"
        // and entryId "42" produce javascript:initVideoPlayer("abc","42").
        invokeJS("javascript:initVideoPlayer(" + "\"" + partnerId + "\"," + "\"" + entryId + "\""+ ")");
    }

    public void requestCurrentVideoTimeImpl() {
        // This only asks the page for the time. Any answer has to come back through page script,
        // since evaluateJsImpl passes no result callback.
        invokeJS("javascript:requestCurrentVideoTime()");
    }

    public void pauseVideoImpl() {
        invokeJS("javascript:pause()");
    }

    public void stopVideoImpl() {
        invokeJS("javascript:stop()");
    }

    public void resumeVideoImpl() {
        invokeJS("javascript:resume()");
    }

    public void refreshVideoImpl() {
        invokeJS("javascript:refresh()");
    }

    /**
     * The base WebView is updated first, so a listener that reads the view's state sees the new
     * configuration.
     */
    protected void onConfigurationChangedImpl(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mConfigurationChangeListener != null) {
            mConfigurationChangeListener.onConfigChange();
        }
    }

    public void setOnConfigurationChangeListenerImpl(ConfigurationChangeListener configurationChangeListener) {
        mConfigurationChangeListener = configurationChangeListener;
    }


    @SuppressLint("JavascriptInterface")
    private void addJavascriptInterface() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->addJavascriptInterface()V");
        // When the SDK is disabled the bridge is never added and the flag stays false, so a later
        // enabled call can still add it.
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->addJavascriptInterface()V");
        addJavascriptInterfaceImpl();
        instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->addJavascriptInterface()V");
    }
/**
 * Called only from the constructors, after the base WebView exists. It wraps initWebView in the
 * same enable check and timing as the public methods.
 */
private void init() {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->init()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->init()V");
    initWebView();
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->init()V");
}
/**
 * The second argument is the HTML content. It is reported to CreativeInfoManager along with this
 * view's toString() before the base load runs.
 */
private void webviewLoadDataWithBaseURL(String str, String str2, String str3, String str4, String str5) {
        Logger.d("DORLEBEXNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            CreativeInfoManager.onDataLoadedToWebView(str2, toString(), "com.dorlebex");
            super.loadDataWithBaseURL(str, str2, str3, str4, str5);
        }
    }
/**
 * Unlike the base-URL variant, this path reports nothing to CreativeInfoManager. It only checks
 * the network gate before loading.
 */
private void webviewLoadData(String str, String str2, String str3) {
        Logger.d("DORLEBEXNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            super.loadData(str, str2, str3);
        }
    }
private void webviewLoadUrl(String str, Map<String, String> map) {
        Logger.d("DORLEBEXNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadUrl(Ljava/lang/String;Ljava/util/Map;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            // The URL is logged with NetworkBridge before loading. When network is disabled,
            // neither the log nor the load happens and the call does nothing.
            NetworkBridge.logWebviewLoadURLRequest(this, str);
            super.loadUrl(str, map);
        }
    }
/**
 * Also used by evaluateJsImpl, so "javascript:" command strings pass through the same network gate
 * and request log as real URLs.
 */
private void webviewLoadUrl(String str) {
        Logger.d("DORLEBEXNetwork|SafeDK: Partial-Network> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->safedk_webview_VideoEnabledWebView_webviewLoadUrl(Ljava/lang/String;)V");
        if (NetworkBridge.isNetworkEnabled("com.dorlebex")) {
            NetworkBridge.logWebviewLoadURLRequest(this, str);
            super.loadUrl(str);
        }
    }
@Override
public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.dorlebex");
        // Every touch is first passed to DetectTouchUtils with this view. Normal dispatch then
        // continues, and its result is returned unchanged.
        DetectTouchUtils.webViewOnTouch(this, event);
        return super.dispatchTouchEvent(event);
    }
/**
 * Shared path for every player command. The *VideoImpl and seekToImpl methods call it after the
 * public method's checks, so commands are checked and timed twice.
 */
public void invokeJS(String js) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->invokeJS(Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->invokeJS(Ljava/lang/String;)V");
    evaluateJsImpl(js);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->invokeJS(Ljava/lang/String;)V");
}
/**
 * The WebView load overrides follow one pattern: log, return silently when disabled, otherwise
 * time the matching *Impl method. The *Impl method adds the bridge and then loads through the
 * network gate.
 */
@Override
public void loadData(String data, String mimeType, String encoding) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    loadDataImpl(data, mimeType, encoding);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadData(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
}
@Override
public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    loadDataWithBaseURLImpl(baseUrl, data, mimeType, encoding, historyUrl);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadDataWithBaseURL(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
}
@Override
public void loadUrl(String url) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;)V");
    loadUrlImpl(url);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;)V");
}
@Override
public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;Ljava/util/Map;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;Ljava/util/Map;)V");
    loadUrlWithHeadersImpl(url, additionalHttpHeaders);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadUrl(Ljava/lang/String;Ljava/util/Map;)V");
}
public void loadVideo(String partnerId, String entryId) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadVideo(Ljava/lang/String;Ljava/lang/String;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadVideo(Ljava/lang/String;Ljava/lang/String;)V");
    loadVideoImpl(partnerId, entryId);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->loadVideo(Ljava/lang/String;Ljava/lang/String;)V");
}
/**
 * Unlike the other overrides, this one still calls the base method when the SDK is disabled. The
 * framework's configuration update therefore always reaches the WebView, and only the listener
 * notification is skipped.
 */
@Override
protected void onConfigurationChanged(Configuration newConfig) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        super.onConfigurationChanged(newConfig);
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
    onConfigurationChangedImpl(newConfig);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->onConfigurationChanged(Landroid/content/res/Configuration;)V");
}
@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        // When disabled the view measures itself as 0 by 0 pixels, so it takes no space in its
        // layout. Otherwise the normal WebView measurement applies.
        setMeasuredDimension(0, 0);
    } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
/**
 * The video control methods share one pattern: log, return when disabled, otherwise time the *Impl
 * method, which sends a script through invokeJS.
 */
public void pauseVideo() {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->pauseVideo()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->pauseVideo()V");
    pauseVideoImpl();
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->pauseVideo()V");
}
public void refreshVideo() {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->refreshVideo()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->refreshVideo()V");
    refreshVideoImpl();
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->refreshVideo()V");
}
public void requestCurrentVideoTime() {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->requestCurrentVideoTime()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->requestCurrentVideoTime()V");
    requestCurrentVideoTimeImpl();
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->requestCurrentVideoTime()V");
}
public void resumeVideo() {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->resumeVideo()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->resumeVideo()V");
    resumeVideoImpl();
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->resumeVideo()V");
}
/**
 * seekTime is in milliseconds. seekToImpl converts it to whole seconds before building the script.
 */
public void seekTo(int seekTime) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->seekTo(I)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->seekTo(I)V");
    seekToImpl(seekTime);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->seekTo(I)V");
}
/**
 * The listener is stored only when the SDK is enabled. When disabled the call is ignored, and any
 * earlier listener stays in place.
 */
public void setOnConfigurationChangeListener(ConfigurationChangeListener configurationChangeListener) {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->setOnConfigurationChangeListener(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView$ConfigurationChangeListener;)V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->setOnConfigurationChangeListener(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView$ConfigurationChangeListener;)V");
    setOnConfigurationChangeListenerImpl(configurationChangeListener);
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->setOnConfigurationChangeListener(Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView$ConfigurationChangeListener;)V");
}
public void stopVideo() {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->stopVideo()V");
    if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.dorlebex","Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->stopVideo()V");
    stopVideoImpl();
    instance.stopMeasure("Lcom/dorlebex/sdk/api/dialogs/WebDialog/VideoEnabledWebView;->stopVideo()V");
}
    /**
     * Interface for the VideoEnabledWebView to notify the class where this VideoEnabledWebView instance is used about configuration changes.
     */
    public interface ConfigurationChangeListener {

        /**
         * Receives no Configuration argument. Implementations must read the new configuration
         * themselves and are called on whatever thread delivered onConfigurationChanged.
         */
        void onConfigChange();
    }

    /**
     * Interface to be injected into the WebView, so the JavaScript code can notify us that the video has ended:
     * <p>
     * _VideoEnabledWebView.notifyVideoEnd()
     */
    class VideoJavaScriptInterface {

        /**
         * From API 17, only methods with this annotation can be called from page JavaScript.
         */
        @JavascriptInterface
        public void notifyVideoEnd() // Must match Javascript interface above
        {
            // This code is not executed in the UI thread, so we must force that to happen
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The client is null if construction skipped init. In that case the
                    // end-of-video signal is dropped.
                    if (videoEnabledWebChromeClient != null) {
                        videoEnabledWebChromeClient.onHideCustomView();
                    }
                }
            });
        }
    }
}
