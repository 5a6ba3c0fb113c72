// Stand-in for the ad SDK's interstitial (skippable) video: a non-empty unit id loads later on the main looper; the video is a plain Dialog.
package com.mobvista.msdk.interstitialvideo.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plain.ads.AdDialog;

public class MVInterstitialVideoHandler {
    private final Context context;
    private final String unitId;
    private InterstitialVideoListenr listener;
    private boolean loaded;

    public MVInterstitialVideoHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListenr listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onVideoLoadFail("unit id is empty");
                } else {
                    loaded = true;
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    /** Plays the loaded video once; Close ends it complete, the back button skips it. */
    public void show() {
        if (!loaded) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onShowFail("no video loaded");
                }
            });
            return;
        }
        loaded = false;
        AdDialog.show(context, Color.rgb(0x70, 0x30, 0x90), "Video", true, null, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                listener.onAdClose(completed);
            }
        });
        listener.onAdShow();
    }
}
