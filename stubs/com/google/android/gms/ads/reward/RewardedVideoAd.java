// Stand-in for Google Mobile Ads' RewardedVideoAd: the rewarded video that MobileAds hands out.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    void loadAd(String adUnitId, AdRequest request);

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
