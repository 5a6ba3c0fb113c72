// Stand-in for the ad SDK's interstitial: a non-empty unit id loads later on the main looper; the ad is a plain Dialog.
package com.mobvista.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plain.ads.AdDialog;

import java.util.Map;

public class MVInterstitialHandler {
    private final Context context;
    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
        this.context = context;
        Object unitId = properties.get("unit_id");
        this.unitId = unitId == null ? "" : unitId.toString();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (unitId.isEmpty()) {
                    listener.onInterstitialLoadFail("unit id is empty");
                } else {
                    loaded = true;
                    listener.onInterstitialLoadSuccess();
                }
            }
        });
    }

    /** An ad is shown once: it is no longer loaded after this. */
    public void show() {
        if (!loaded) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onInterstitialShowFail("no ad loaded");
                }
            });
            return;
        }
        loaded = false;
        AdDialog.show(context, Color.rgb(0x70, 0x30, 0x90), "Ad", true, null, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                listener.onInterstitialClosed();
            }
        });
        listener.onInterstitialShowSuccess();
    }
}
