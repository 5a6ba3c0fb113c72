/*
 * A static log wrapper under one tag. Debug output depends on the public enabled flag, which
 * starts false; info output always goes through.
 */
package com.my.target;

import android.util.Log;

/**
 * The SDK's log: debug lines only while debug mode is on, info lines always.
 */
public final class Tracer {
    private static final String TAG = "MyTarget";

    public static boolean enabled;

    private Tracer() {
    }

    public static void d(String message) {
        if (enabled) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
