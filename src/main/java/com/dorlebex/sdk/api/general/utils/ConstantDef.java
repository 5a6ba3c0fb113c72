/*
 * Holds SDK-wide constants: version strings, a temporary folder name, numeric extension-type codes
 * and a mutable DGM flag that setDGM copies into SDKLogger. Loading the class logs through SafeDK
 * and, when SafeDK reports the SDK enabled, times the empty initializer hook.
 */
package com.dorlebex.sdk.api.general.utils;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ConstantDef {
    public static final String TEMPORARY_SDK_SD_FOLDER_NAME = "KsdkTemp";

    public static final String ACTUAL_SDK_VERSION = "0.8.3.2";
    public static final String SDK_CONTENT_VERSION = "4";
    public static boolean DGM = false;

    /**
     * Defaults to 7, the same value as EXTENSION_TYPE_CORONA; these int fields are not final, so
     * any code can reassign them at run time.
     */
    public static int SDK_EXTENSION_TYPE = 7;

    public static int EXTENSION_TYPE_NONE = 0;
    public static int EXTENSION_TYPE_ANDROID = 1;
    public static int EXTENSION_TYPE_ECLIPSE = 2;
    public static int EXTENSION_TYPE_COCOS_DX = 3;
    public static int EXTENSION_TYPE_ADOBE_AIR = 4;
    public static int EXTENSION_TYPE_UNITY = 5;
    public static int EXTENSION_TYPE_GMS = 6;
    public static int EXTENSION_TYPE_CORONA = 7;
    public static int EXTENSION_TYPE_X_CODE = 8;

    // SafeDK start-time instrumentation of the class initializer
    static {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/general/utils/ConstantDef;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/general/utils/ConstantDef;-><clinit>()V");
            safedk_ConstantDef_clinit();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/general/utils/ConstantDef;-><clinit>()V");
        }
    }

    /**
     * Writes both flags in one call so DGM and SDKLogger.IS_DEBUG_MODE stay equal; assigning DGM
     * directly leaves the logger flag unchanged.
     */
    public static void setDGM(final boolean isDebugMode) {
        DGM = isDebugMode;
        SDKLogger.IS_DEBUG_MODE = isDebugMode;
    }

    static void safedk_ConstantDef_clinit() {}
}
