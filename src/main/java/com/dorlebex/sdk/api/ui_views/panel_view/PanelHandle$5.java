package com.dorlebex.sdk.api.ui_views.panel_view;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Switch lookup tables for PanelHandle's enum switches, filled only when SafeDK enables the SDK
class PanelHandle$5 {
    /**
     * Both tables stay null unless SafeDK reports com.dorlebex enabled. A switch that reads them
     * while they are null throws NullPointerException.
     */
    static int[] $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PANEL_TYPE = null;
    static int[] $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PanelHandle$PANEL_HANDLE_VIEW_STATE = null;

    static {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/panel_view/PanelHandle$5;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/panel_view/PanelHandle$5;-><clinit>()V");
            safedk_PanelHandle$5_clinit_90245a45dba2c2c2c7ae198f4ced8ade();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/panel_view/PanelHandle$5;-><clinit>()V");
        }
    }

    /**
     * Switch values start at 1, so a slot left at 0 means a constant with no case. Each store
     * catches NoSuchFieldError, so an enum constant missing at runtime only leaves its slot at 0
     * instead of failing class init.
     */
    static void safedk_PanelHandle$5_clinit_90245a45dba2c2c2c7ae198f4ced8ade() {
        $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PanelHandle$PANEL_HANDLE_VIEW_STATE = new int[PanelHandle.PANEL_HANDLE_VIEW_STATE.values().length];
        try {
            $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PanelHandle$PANEL_HANDLE_VIEW_STATE[PanelHandle.PANEL_HANDLE_VIEW_STATE.CLOSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PanelHandle$PANEL_HANDLE_VIEW_STATE[PanelHandle.PANEL_HANDLE_VIEW_STATE.OPENED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PANEL_TYPE = new int[PANEL_TYPE.values().length];
        try {
            $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PANEL_TYPE[PANEL_TYPE.BOTTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$dorlebex$sdk$api$ui_views$panel_view$PANEL_TYPE[PANEL_TYPE.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
