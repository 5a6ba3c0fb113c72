// Stand-in for the ad SDK's interstitial listener.
package com.mobvista.msdk.out;

public interface InterstitialListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String errorMsg);

    void onInterstitialClosed();

    void onInterstitialShowFail(String errorMsg);

    void onInterstitialShowSuccess();

    void onInterstitialAdClick();
}
