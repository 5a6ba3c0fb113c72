/*
 * Hosts a WebView that loads a remote HTML widget page and lets that page drive the native side.
 * Construction builds the view tree, starts loading the page with query values taken from the SDK
 * and the device, and leaves the container GONE until show() is called. Native code calls page
 * functions through invokeJavaScript (from show, close, loadContent, test and the configuration
 * view's visibility callback). The page calls back through the WebUnitViewJavaScript bridge to
 * resize the WebView, report that content loaded and request click handling. Bridge calls arrive
 * off the main thread, so each one that touches views or listeners posts its work to the main
 * looper.
 */
package com.dorlebex.sdk.api.ui_views.web_unit_view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.web_view_clients.DorlebexWebChromeClient;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZNetworkBridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;

/**
 * An HTML View for the SDK's AdsUnit.
 */
public class WebUnitView extends RelativeLayout {

    private String TAG = WebUnitView.class.getSimpleName();

    /**
     * Sent as widget_type in the page URL and passed to ContentExecutionHandler for clicks from
     * simulateClick; forwardToGooglePlay uses the widget type the page supplies instead.
     */
    private String WIDGET_TYPE = "6";

    /**
     * While null, onContentLoaded only sets the flag and simulateClick does nothing at all.
     */
    private WebUnitListener mWebUnitListener;

    private WebView mWebView;

    /**
     * Must be set through setActivityContext before clicks can work; while it is null,
     * simulateClick and forwardToGooglePlay drop the request without logging.
     */
    private Context mActivityContext;

    /**
     * Set to true when a click is handed to ContentExecutionHandler and cleared only by its
     * onRestoreClick callback, so further simulateClick calls are ignored until that callback
     * runs.
     */
    private boolean mIsShuldBlockClicks;

    /**
     * Cleared by loadContent and set by the page through onContentLoaded; read by
     * getIsContentLoaded.
     */
    private boolean mIsContentLoaded;

    public WebUnitView(Context context) {
        super(context);
        initView();
    }

    public WebUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * ConfigurationView is added first and the WebView second, so the WebView draws above it. The
     * page load starts inside initWebView while the container is still visible, and
     * setVisibility(GONE) then hides everything until show().
     */
    private void initView() {

        initRootView();
        initConfigurationView();
        initWebView();
        setVisibility(GONE);

    }

    /**
     * Gives the container match-parent size in both directions.
     */
    private void initRootView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Media needs a user gesture from API 17, plugins are turned on only below API 18, and the
     * layer type is hardware above API 22 and software otherwise. The transparent backgrounds let
     * only the page's own drawing show over whatever is behind this view.
     */
    private void initWebView() {
        mWebView = new WebView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebChromeClient(new DorlebexWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        // The page reaches the bridge methods as the global WebUnitView object; only the
        // @JavascriptInterface methods are callable from script.
        mWebView.addJavascriptInterface(new WebUnitViewJavaScript(), "WebUnitView");
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Loading starts during construction, so the page can call the bridge before
        // setWebUnitListener or setActivityContext; the bridge methods check both for null.
        KIDOZNetworkBridge.webviewLoadUrl(mWebView,generateHtmlBannerURL());
    }

    /**
     * The configuration view's visibility changes are forwarded to the page as focusOn() or
     * focusOff(), the same calls show() and close() make.
     */
    private void initConfigurationView() {
        ConfigurationView configurationView = new ConfigurationView(getContext(),
                new ConfigurationView.ConfigurationViewInterface() {
                    @Override
                    public void onViewVisibilityChanged(boolean visbility) {
                        if (visbility) {
                            invokeJavaScript("focusOn()");
                        } else {
                            invokeJavaScript("focusOff()");
                        }

                    }
                });
        addView(configurationView);
    }

    /**
     * Built once during construction, so the publisher ID, auth token and locale are read at that
     * moment; later changes do not reach the already loaded page. The hash is derived from the
     * package name and publisher ID.
     */
    private String generateHtmlBannerURL() {

        return "https://cdn.example/" +
                "test_html_view_builder/WebUnitView.html?publisher_id=" +
                DorlebexSDK.getPublisherID() +
                "&package_id=" + getContext().getPackageName() +
                "&style_id=0" +
                "&version=4" +
                "&os_version=" + Build.VERSION.SDK_INT +
                "&country_code=" + Locale.getDefault().getCountry() +
                "&hash=" + Utils.generateUniqeDeviceID(getContext().getPackageName(),
                DorlebexSDK.getPublisherID()) +
                "&device_lang=" + Locale.getDefault().getLanguage() +
                "&widget_type=" + WIDGET_TYPE +
                "&auth_token=" + DorlebexSDK.getAuthToken();
    }

    /**
     * When the SDK check for this package reports disabled, the view measures as 0x0 and its
     * children are not measured, so it takes no space in the layout.
     */
    @Override
    protected void onMeasure(int arg0, int arg1) {
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
        setMeasuredDimension(0, 0);
        return ;
        }
        super.onMeasure(arg0, arg1);
    }

    /**
     * show the WebUnitView
     */
    public void show() {
        // Visibility is set before notifying the page, so focusOn() runs once the view is already
        // visible; like all invokeJavaScript callers this must run on the main thread.
        setVisibility(VISIBLE);
        invokeJavaScript("focusOn()");
    }

    /**
     * Hide the WebUnitView
     */
    public void close() {
        setVisibility(GONE);
        invokeJavaScript("focusOff()");
    }

    /**
     * Call the web view loadContent method
     */
    public void loadContent() {
        // getIsContentLoaded returns false from here until the page calls the bridge's
        // onContentLoaded.
        mIsContentLoaded = false;
        invokeJavaScript("javascript:loadContent()");
    }

    /**
     * Non-static so the bridge methods can read and write the outer view's fields.
     */
    private final class WebUnitViewJavaScript {

        /**
         * All arguments arrive as strings. Width and height are parsed as integer pixels,
         * alignmentFlags is a JSON array of codes 0 to 6 mapped to RelativeLayout rules, and
         * unknown codes are ignored. For example width "300", height "250", flags "[2,4]" gives a
         * 300x250 WebView anchored to the bottom and centered horizontally. An xPoint or yPoint of
         * -1 leaves that axis at its rule-based position.
         */
        @JavascriptInterface
        public void setViewSize(final String width, final String height,
                       final String xPoint, final String yPoint, final String alignmentFlags) {

            SDKLogger.printDebugLog(TAG,
                    "setViewSize: width = " + width + ", " +
                            "height = " + height + ", " +
                            "xPoint = " + xPoint + ", " +
                            "yPoint = " + yPoint + ", " +
                            "alignmentFlags = " + alignmentFlags);


            try {
                // Bridge methods run on a WebView background thread, so the layout change is
                // posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A parse failure anywhere in this block is logged and skips the
                            // remaining steps; if xPoint or yPoint fails to parse, the new layout
                            // params have already been applied.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Integer.parseInt(width),
                                    Integer.parseInt(height));

                            JSONArray flags = new JSONArray(alignmentFlags);

                            if (flags != null) {

                                for (int i = 0; i < flags.length(); i++) {

                                    switch (flags.getInt(i)) {
                                        case 0:
                                            params.addRule(ALIGN_PARENT_TOP);
                                            break;
                                        case 1:
                                            params.addRule(ALIGN_PARENT_RIGHT);
                                            break;
                                        case 2:
                                            params.addRule(ALIGN_PARENT_BOTTOM);
                                            break;
                                        case 3:
                                            params.addRule(ALIGN_PARENT_LEFT);
                                            break;
                                        case 4:
                                            params.addRule(CENTER_HORIZONTAL);
                                            break;
                                        case 5:
                                            params.addRule(CENTER_VERTICAL);
                                            break;
                                        case 6:
                                            params.addRule(CENTER_IN_PARENT);
                                            break;
                                    }
                                }
                            }

                            // The params object is new each call, so rules from an earlier
                            // setViewSize do not carry over.
                            mWebView.setLayoutParams(params);

                            // setX and setY place the view by translation on top of its rule-based
                            // layout position.
                            if (Integer.parseInt(xPoint) != -1) {
                                mWebView.setX(Integer.parseInt(xPoint));
                            }

                            if (Integer.parseInt(yPoint) != -1) {
                                mWebView.setY(Integer.parseInt(yPoint));
                            }
                        } catch (Exception ex) {
                            SDKLogger.printErrorLog(TAG, "Error when trying to setViewSize: " + ex.getMessage());
                        }
                    }
                });
            } catch (Exception ex) {

                SDKLogger.printErrorLog(TAG, "Error setting webview size: " + ex.getMessage());
            }
        }

        /**
         * The flag is set at once on the bridge thread; only the listener callback is posted to
         * the main thread.
         */
        @JavascriptInterface
        public void onContentLoaded() {

            mIsContentLoaded = true;

            if (mWebUnitListener!= null){
                Handler  handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebUnitListener.onWebUnitContentLoaded();
                    }
                });
            }
        }

        /**
         * contentItemJson is a two-row table: row 0 holds column names and row 1 the values. For
         * example [["id","name"],["42","App"]] maps id to 0 and name to 1, and ContentItem is
         * built from row 1 with that map. Fewer than two rows or an empty header row yields no
         * item and no click.
         */
        @JavascriptInterface
        public void simulateClick(final String contentItemJson, final String positionIndex, final String styleID) {

            if (mWebUnitListener!= null){
                Handler  handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ContentItem item = null;

                            JSONArray jsonArrayResult = new JSONArray(contentItemJson);

                            if (jsonArrayResult != null) {

                                if (jsonArrayResult.length() > 1) {

                                    //get columns names
                                    JSONArray jsonArrayColumnsNames = jsonArrayResult.getJSONArray(0);

                                    // Maps each column name to its index in header order; a
                                    // repeated name keeps the later index.
                                    HashMap<String, Integer> columnsNamesMap = new LinkedHashMap<>();

                                    if (jsonArrayColumnsNames != null && jsonArrayColumnsNames.length() > 0) {
                                        for (int i = 0; i < jsonArrayColumnsNames.length(); i++) {
                                            columnsNamesMap.put(jsonArrayColumnsNames.getString(i), i);
                                        }
                                    }

                                    if (!columnsNamesMap.isEmpty()) {
                                        JSONArray jsonArrayColumnsValues = jsonArrayResult.getJSONArray(1);

                                        if (jsonArrayColumnsValues != null) {
                                            item = new ContentItem(jsonArrayColumnsValues, columnsNamesMap);
                                        }
                                    }
                                }
                            }

                            if (item != null) {
                                // Only one click is in flight at a time. positionIndex is parsed
                                // before the flag is set, so a non-numeric index throws, is
                                // logged, and leaves clicks unblocked.
                                if (!mIsShuldBlockClicks) {
                                    if (mActivityContext != null) {
                                        int position = Integer.parseInt(positionIndex);
                                        mIsShuldBlockClicks = true;
                                        ContentExecutionHandler.handleContentItemClick(
                                                mActivityContext, item, WIDGET_TYPE,
                                                styleID, position, true,
                                                new ContentExecutionHandler.IOnHandleClickListener() {
                                                    @Override
                                                    public void onRestoreClick() {
                                                        mIsShuldBlockClicks = false;
                                                    }
                                                });
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            SDKLogger.printDebugLog(TAG, "Error when trying to simulate click: " + ex.getMessage());
                        }
                    }
                });
            }
        }

        /**
         * Builds a promoted Play application item straight from the page's fields. Unlike
         * simulateClick, it needs no listener and neither checks nor sets the click block.
         */
        @JavascriptInterface
        public void forwardToGooglePlay(final String advertiserID, final String appID,
                                        final String googlePlayLink,
                                        final String widgetType, final String styleID, final String itemIndex) {

            SDKLogger.printDebugLog(TAG,
                    "forwardToGooglePlay: advertiserID = " + advertiserID + ", " +
                            "appID = " + appID + ", " +
                            "googlePlayLink = " + googlePlayLink + ", " +
                            "widgetType = " + widgetType + ", " +
                            "styleID = " + styleID + ", " +
                            "itemIndex = " + itemIndex);

            if (mActivityContext != null) {
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Stays 0 when itemIndex cannot be parsed, so the click still goes
                            // through with position 0.
                            int index = 0;

                            try {
                                index = Integer.parseInt(itemIndex);
                            } catch (Exception ex) {
                                SDKLogger.printErrorLog(TAG, "Error when trying to parse item index: " + ex.getMessage());
                            }

                            ContentItem item = new ContentItem();
                            item.setId(appID);
                            item.setName("");
                            item.setData(googlePlayLink);
                            item.setContentType(ContentType.PROMOTED_PLAY_APPLICATION);
                            item.setAdvertiserID(advertiserID);
                            item.setIsPromoted(true);

                            // No restore listener is passed, so this path never touches
                            // mIsShuldBlockClicks.
                            ContentExecutionHandler.handleContentItemClick(mActivityContext,
                                    item, widgetType, styleID, index, false, null);
                        }
                    });
                } catch (Exception ex) {
                    SDKLogger.printErrorLog(TAG, "Error when trying to forward to google start: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * set the main activity context
     */
    public void setActivityContext(Context context) {
        mActivityContext = context;
    }

    /**
     * Invoke js via webview
     */
    private void invokeJavaScript(final String methodName) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(methodName, null);
            } else {
                KIDOZNetworkBridge.webviewLoadUrl(mWebView,methodName);
            }
        } catch (Exception ex) {
            KIDOZNetworkBridge.webviewLoadUrl(mWebView,methodName);
        }
    }

    /**
     * Set the view listener
     */
    public void setWebUnitListener(WebUnitListener listener) {
        mWebUnitListener = listener;
    }

    /**
     * Invoke the web view test method
     */
    public void test() {
        // Runs the page's test() function.
        invokeJavaScript("test()");
    }

    /**
     * True only after the page has called onContentLoaded and no loadContent call has come since.
     */
    public boolean getIsContentLoaded() {
        return mIsContentLoaded;
    }
}
