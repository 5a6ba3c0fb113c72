// Stand-in for Google Mobile Ads' AdView: a banner that is a plain coloured View with a word on it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId = "";
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 200, 0));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        setMinimumHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
        setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The result reaches the listener set by then, later on the main looper. */
    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Only an empty ad unit id fails here; unlike Google's AdView, this never reports
                // a network error or no fill, and the banner shows only its own word.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    setText(request.isTestRequest() ? "Test ad" : "Ad");
                    if (adListener != null) adListener.onAdLoaded();
                }
            }
        });
    }

    /** A plain banner neither refreshes nor plays, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }

    /** No callback is made after this. */
    public void destroy() {
        adListener = null;
    }
}
