/*
 * Wraps an interstitial screen built on ControllerActivity in SafeDK gating and timing keyed to
 * "com.supersonicads". The static initializer sets TAG through safedk_InterstitialActivity_clinit
 * only when DexBridge reports that SDK enabled, timing the call with StartTimeStats. onCreate
 * likewise either finishes at once or times the real work in safedk_InterstitialActivity_onCreate.
 * Construction is timed around the superclass constructor, and every touch goes to
 * DetectTouchUtils before normal dispatch.
 */
package com.ironsource.sdk.controller;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InterstitialActivity extends ControllerActivity{

    /**
     * Assigned only through the enabled branch of the static initializer; otherwise it keeps its
     * default null.
     */
    private static String TAG;

    static {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
            localStartTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
            safedk_InterstitialActivity_clinit();
            localStartTimeStats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        }
    }

    protected void safedk_InterstitialActivity_onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ironsource.sdk.utils.Logger.i(TAG, "onCreate");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        // When disabled, super.onCreate still runs before finish(), since Android requires an
        // Activity to call through to super.onCreate.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        localStartTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        safedk_InterstitialActivity_onCreate(savedInstanceState);
        localStartTimeStats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.ironsource.sdk.utils.Logger.i(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.ironsource.sdk.utils.Logger.i(TAG, "onPause");
    }

    /**
     * Delegating to the private constructor lets beginConstruction run, and its timing start,
     * before super() is reached.
     */
    public InterstitialActivity() {
        this(beginConstruction());
    }

    private InterstitialActivity(StartTimeStats localStartTimeStats) {
        super();
        // Closes the measurement opened in beginConstruction, so the timed span covers the
        // superclass constructor.
        localStartTimeStats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
    }

    // Runs the logging and measurement that must happen before the superclass constructor.
    private static StartTimeStats beginConstruction() {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        StartTimeStats localStartTimeStats = StartTimeStats.getInstance();
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        // Sdk id and signature travel as one string joined by "|", and measuring starts only when
        // that SDK is enabled.
        DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        return localStartTimeStats;
    }

    static void safedk_InterstitialActivity_clinit() {
        // Uses ControllerActivity's simple name, so this class logs under its superclass's tag.
        TAG = ControllerActivity.class.getSimpleName();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.supersonicads");
        // Each event reaches DetectTouchUtils before normal dispatch, and the superclass result is
        // returned unchanged.
        DetectTouchUtils.activityOnTouch(event);
        return super.dispatchTouchEvent(event);
    }
}
