// Stand-in for the ad SDK's rewarded video: a non-empty unit id loads later on the main looper; the video is a plain Dialog.
package com.mobvista.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plain.ads.AdDialog;

public class MVRewardVideoHandler {
    private final Context context;
    private final String unitId;
    private RewardVideoListener listener;
    private boolean loaded;

    public MVRewardVideoHandler(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded;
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

    /** Plays the loaded video once; a video watched to the end (Close) earns one of the reward named by rewardId. */
    public void show(final String rewardId) {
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
                listener.onAdClose(completed, rewardId, completed ? 1 : 0);
            }
        });
        listener.onAdShow();
    }
}
