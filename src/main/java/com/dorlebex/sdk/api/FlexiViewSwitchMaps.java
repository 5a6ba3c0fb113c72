/*
 * Holds two int tables that turn an enum constant into a small case number: flexiPositionSwitchMap
 * for FLEXI_POSITION and noticeAnimTypeSwitchMap for FlexiView.NoticeAnimType, each read as
 * table[constant.ordinal()]. Both are static and are filled once, when the class is first
 * initialized, by safedk_FlexiViewSwitchMaps_clinit. The static initializer logs, checks
 * DexBridge.isSDKEnabled for "com.dorlebex", and only then runs the fill between the
 * StartTimeStats start and stop calls.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.ui_views.flexi_view.FLEXI_POSITION;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Ordinal lookup tables for switches over FLEXI_POSITION and NoticeAnimType
class FlexiViewSwitchMaps
{

    /**
     * The class initializer always logs. It times and runs the table setup only when the com.dorlebex
     * SDK flag is enabled.
     */
    static
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/FlexiView$20;-><clinit>()V");
        if(DexBridge.isSDKEnabled("com.dorlebex"))
        {
            StartTimeStats instance = StartTimeStats.getInstance();
            // startMeasure and stopMeasure bracket only the fill, so the measured span covers
            // building both tables and nothing else.
            instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/FlexiView$20;-><clinit>()V");
            safedk_FlexiViewSwitchMaps_clinit();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/FlexiView$20;-><clinit>()V");
        }
    }

    /**
     * Each slot gets its case number: 1 to 9 for positions and 1 to 5 for notice types. A slot
     * that is never set stays 0.
     */
    static void safedk_FlexiViewSwitchMaps_clinit()
    {
        // Sizing by values().length keeps every ordinal a valid index, whatever order the
        // constants are declared in; for example, a reader gets 5 from
        // flexiPositionSwitchMap[MIDDLE_CENTER.ordinal()].
        flexiPositionSwitchMap = new int[FLEXI_POSITION.values().length];
        // Each entry has its own try, so a constant missing at run time leaves its slot 0 instead
        // of aborting the remaining entries.
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.TOP_START.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.TOP_CENTER.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.TOP_END.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.MIDDLE_START.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.MIDDLE_CENTER.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.MIDDLE_END.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.BOTTOM_START.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.BOTTOM_CENTER.ordinal()] = 8;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            flexiPositionSwitchMap[FLEXI_POSITION.BOTTOM_END.ordinal()] = 9;
        }
        catch(NoSuchFieldError e) { }
        // The table is sized by the enum's current value count, so a new constant needs a matching
        // entry here.
        noticeAnimTypeSwitchMap = new int[FlexiView.NoticeAnimType.values().length];
        try
        {
            // Case numbers follow this listing order, not the enum's ordinals, so PULSE maps to 1
            // even if it is not declared first.
            noticeAnimTypeSwitchMap[FlexiView.NoticeAnimType.PULSE.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            noticeAnimTypeSwitchMap[FlexiView.NoticeAnimType.SWING.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            noticeAnimTypeSwitchMap[FlexiView.NoticeAnimType.BOUNCE.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            noticeAnimTypeSwitchMap[FlexiView.NoticeAnimType.FLASH.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            noticeAnimTypeSwitchMap[FlexiView.NoticeAnimType.TADA.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
    }

    /**
     * Read by NoticeAnimType ordinal; the values 1 to 5 stand for PULSE, SWING, BOUNCE, FLASH and
     * TADA.
     */
    static int[] noticeAnimTypeSwitchMap;
    /**
     * Read by FLEXI_POSITION ordinal; 1 to 9 run row by row from TOP_START to BOTTOM_END.
     */
    static int[] flexiPositionSwitchMap;
}
