/*
 * Runs the video unit screen in two steps, with the static fields as the handoff from VideoUnit.
 * The static parseVideoUnitStyle records the page address and, on a worker thread, fetches, stores
 * and announces the action button image. Later, onCreate moves the shared web view into a black
 * full-screen frame, loads the recorded address unless the intent says the page is already loaded,
 * and puts a close button on top. onDestroy detaches the web view again so the next instance can
 * take it.
 */
package com.dorlebex.sdk.api.ui_views.video_unit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.ui_views.CloseButtonView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;

/**
 * Shows the video unit's web page full screen with a close button. VideoUnit hands it the web view
 * and the listener through the static fields; the page address and the action button's asset come
 * with the init properties.
 */
public class VideoUnitActivity extends Activity {

    private static final String TAG = VideoUnitActivity.class.getSimpleName();

    /**
     * The init property naming the video unit's page.
     */
    private static final String VIDEO_UNIT_URL = "video_unit_url";
    /**
     * The init property naming the action button's image; it is stored under this key too.
     */
    private static final String ACTION_BUTTON_TAG = "VIDEO_UNIT_ACTION_BUTTON_TAG";

    /**
     * Shared across activity instances and outlives each one, which is why both onCreate and
     * onDestroy take it off its current parent.
     */
    public static WebView mWebView;
    public static VideoUnit.VideoUnitListener sVideoUnitListener;

    /**
     * Set by parseVideoUnitStyle and read in onCreate; each parse overwrites it, with null when
     * the property is missing.
     */
    private static String sVideoUnitUrl;

    /**
     * Keeps the page address, then downloads the action button's image in the background, stores
     * its asset id under VIDEO_UNIT_ACTION_BUTTON_TAG and posts VIDEO_UNIT_BUTTON_READY on the main
     * thread. Without a button property the stored button is left as it was.
     */
    public static void parseVideoUnitStyle(Activity activity, JSONObject properties) {
        // isNull is true both for an absent key and for a JSON null, so either case gives null
        // here instead of optString's empty default.
        sVideoUnitUrl = properties.isNull(VIDEO_UNIT_URL) ? null : properties.optString(VIDEO_UNIT_URL);
        final String buttonAsset = properties.isNull(ACTION_BUTTON_TAG) ? null : properties.optString(ACTION_BUTTON_TAG);
        if (buttonAsset == null) {
            return;
        }
        // The application context is captured so the worker thread does not keep the activity
        // alive.
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = AssetUtil.getAssetFile2(context, buttonAsset);
                // Returns when no file path could be made, or when the file is missing and the
                // download fails; a file already on disk skips the download.
                if (file == null || !file.exists() && !SdkAPIManager.getSdkApiInstance(context).downloadFile(buttonAsset, file)) {
                    return;
                }
                try {
                    JSONObject style = new JSONObject();
                    style.put(ACTION_BUTTON_TAG, buttonAsset);
                    DatabaseManager.getInstance(context).getConfigTable().insertProperties(ACTION_BUTTON_TAG, style);
                } catch (Exception e) {
                    SDKLogger.printErrorLog(TAG, "Error when trying to store the video unit style: " + e.getMessage());
                    return;
                }
                // The ready event is sent only after the store succeeded, and it is sent from the
                // main looper rather than from the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.VIDEO_UNIT_BUTTON_READY));
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        if (mWebView != null) {
            // A view can have only one parent and addView throws if it already has one, so the web
            // view is detached first.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The extra defaults to false, so without it the page is loaded whenever an address
            // was parsed, and VideoUnit.misLoaded is then set.
            if (!getIntent().getBooleanExtra("isLoaded", false) && sVideoUnitUrl != null) {
                mWebView.loadUrl(sVideoUnitUrl);
                VideoUnit.misLoaded = true;
            }
        }
        // 40 dp is converted to pixels; the button is added after the web view so the frame draws
        // it on top, in the top end corner.
        int size = Utils.dpTOpx(this, 40);
        CloseButtonView closeButton = new CloseButtonView(this, size, size, Color.WHITE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which frees the web view and reports the close.
                finish();
            }
        });
        root.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (sVideoUnitListener != null) {
            sVideoUnitListener.onOpen();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the shared web view so a later onCreate can add it without meeting an existing
        // parent.
        if (mWebView != null && mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        if (sVideoUnitListener != null) {
            sVideoUnitListener.onClose();
        }
        super.onDestroy();
    }
}
