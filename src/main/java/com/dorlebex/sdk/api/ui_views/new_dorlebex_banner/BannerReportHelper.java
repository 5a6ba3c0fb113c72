/*
 * Forwards banner events to the shared EventManager, tagging each with the widget type given at
 * construction and the current style id. setStyleId may be called at any time; logEvent reads the
 * id set last, or "-1" if none was set.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import android.content.Context;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BannerReportHelper {
    private static final String TAG = BannerReportHelper.class.getSimpleName();
    private Context mContext;
    private EventManager mEventManager;
    private String mWidgetType;
    private String mStyleId;

    private static final String EVENT_LABEL = "Banner";
    /**
     * Stored in mStyleId as a string, so an unset style is reported as "-1".
     */
    private static final int STYLE_NOT_SET_YET = -1;

    // SafeDK start-time measurement around the static initializer
    static {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/BannerReportHelper;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex",
                    "Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/BannerReportHelper;-><clinit>()V");
            safedk_BannerReportHelper_clinit();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/new_dorlebex_banner/BannerReportHelper;-><clinit>()V");
        }
    }

    public BannerReportHelper(Context context, String widgetType) {
        mEventManager = EventManager.getInstance(context);
        mWidgetType = widgetType;
        mStyleId = String.valueOf(STYLE_NOT_SET_YET);
        mContext = context;
        SDKLogger.printDebugLog(TAG, "Init");
    }

    /**
     * Any string, including null, replaces the previous id without checks.
     */
    public void setStyleId(String styleId) {
        mStyleId = styleId;
        SDKLogger.printDebugLog(TAG, "Setting styleId to " + styleId);
    }

    public void logEvent(String eventType) {
        SDKLogger.printDebugLog(TAG, "logEvent : " + eventType);
        // The level, the null fifth argument, the category and the label are fixed, so only
        // eventType varies between calls on one helper.
        mEventManager.logEvent(mContext, mWidgetType, mStyleId, EventManager.LOG_NORMAL_LEVEL, null, "SDK Banner", eventType,
                EVENT_LABEL);
    }

    /**
     * Has no body, so the static block only logs and times itself.
     */
    static void safedk_BannerReportHelper_clinit() {}
}
