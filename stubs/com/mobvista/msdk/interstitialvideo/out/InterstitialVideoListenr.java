// Stand-in for the ad SDK's interstitial (skippable) video listener.
package com.mobvista.msdk.interstitialvideo.out;

public interface InterstitialVideoListenr {
    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onAdClose(boolean isCompleteView);

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String unitId);
}
