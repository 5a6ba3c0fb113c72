/*
 * Thin wrapper over android.util.Log with a default tag; a public static flag gates debug output.
 */
package com.dorlebex.sdk.api.general.utils;

import android.util.Log;

/**
 * The SDK's log. Debug lines are written only in debug mode (see ConstantDef.setDGM); warnings and
 * errors are always written.
 */
public class SDKLogger {

    private static final String DEFAULT_TAG = "SDKLogger";

    /**
     * Public and mutable, and read on every debug call, so switching it takes effect at once.
     */
    public static boolean IS_DEBUG_MODE = false;

    public static void printDebugLog(String message) {
        printDebugLog(DEFAULT_TAG, message);
    }

    public static void printDebugLog(String tag, String message) {
        if (IS_DEBUG_MODE) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void printWarningLog(String message) {
        Log.w(DEFAULT_TAG, String.valueOf(message));
    }

    public static void printErrorLog(String message) {
        printErrorLog(DEFAULT_TAG, message);
    }

    public static void printErrorLog(String tag, String message) {
        // String.valueOf turns a null message into the text null.
        Log.e(tag, String.valueOf(message));
    }
}
