/*
 * Forwards SDK messages to android.util.Log, one method per level, and each turns the message into
 * text with String.valueOf.
 */
package com.mobvista.msdk.base.utils;

import android.util.Log;

/**
 * Log wrapper of the SDK: every message goes to android.util.Log under the given tag.
 */
public final class LogUtil {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always receives a
        // string.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * log writes at the verbose level, below debug.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
