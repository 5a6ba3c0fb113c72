// Stand-in for Google Mobile Ads' InterstitialAd: loads later on the main looper and shows a plain full-screen Dialog.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import plain.ads.AdDialog;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId = "";
    private AdListener adListener;
    private AdRequest loadedRequest;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // As with the banner, only an empty ad unit id fails here; no fill and network
                // errors never occur, unlike Google's SDK.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loadedRequest = request;
                    if (adListener != null) adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loadedRequest != null;
    }

    /** An ad is shown once: it is no longer loaded after this. */
    public void show() {
        if (loadedRequest == null) {
            return;
        }
        String word = loadedRequest.isTestRequest() ? "Test ad" : "Ad";
        loadedRequest = null;
        AdDialog.showLater(context, Color.rgb(0, 90, 160), word, new Runnable() {
            public void run() {
                if (adListener != null) adListener.onAdOpened();
            }
        }, new AdDialog.OnClose() {
            public void onClose(boolean completed) {
                if (adListener != null) adListener.onAdClosed();
            }
        });
    }
}
