package com.dorlebex.sdk.api.ui_views.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad of the SDK: it loads, reports ready or a failure, and shows once loaded. The
 * listeners are called on the main thread.
 */
public abstract class BaseInterstitial {

    public interface IOnInterstitialEventListener {
        void onClosed();

        void onOpened();

        void onReady();

        void onLoadFailed();

        void onNoOffers();
    }

    public interface IOnInterstitialRewardedEventListener {
        void onRewardReceived();

        void onRewardedStarted();
    }

    protected final Activity mActivity;
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected IOnInterstitialEventListener mOnInterstitialEventListener;
    protected IOnInterstitialRewardedEventListener mOnInterstitialRewardedEventListener;
    protected boolean mIsLoaded;

    protected BaseInterstitial(Activity activity) {
        mActivity = activity;
    }

    public void setOnInterstitialEventListener(IOnInterstitialEventListener listener) {
        mOnInterstitialEventListener = listener;
    }

    public void setOnInterstitialRewardedEventListener(IOnInterstitialRewardedEventListener listener) {
        mOnInterstitialRewardedEventListener = listener;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public abstract void loadAd();

    public abstract void show();
}
