/*
 * Times the construction of an ad-unit activity and reports each touch before normal dispatch. The
 * public constructor calls a static helper that starts the measurement and returns the stats
 * object. It then hands that object to a private constructor, which stops the measurement after
 * the superclass constructor has run.
 */
package com.unity3d.ads.adunit;

import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdUnitSoftwareActivity extends AdUnitActivity {
    public AdUnitSoftwareActivity() {
        // The static call lets the measurement start before super() runs, since a constructor body
        // can run nothing before super().
        this(beginConstruction());
    }

    private AdUnitSoftwareActivity(StartTimeStats startTimeStats) {
        super();
        startTimeStats.stopMeasure("Lcom/unity3d/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
    }

    // Logs the constructor call and starts the SafeDK start-time measurement before the superclass is built.
    private static StartTimeStats beginConstruction() {
        Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("UnityAds|SafeDK: Execution> Lcom/unity3d/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.unity3d.ads|Lcom/unity3d/ads/adunit/AdUnitSoftwareActivity;-><init>()V");
        return instance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The returned flag is ignored, so the touch report below runs either way.
        DexBridge.isSDKEnabled("com.unity3d.ads");
        DetectTouchUtils.activityOnTouch(ev);
        // Dispatch itself is unchanged, and the superclass result is returned as is.
        return super.dispatchTouchEvent(ev);
    }
}
