package com.my.target;

import android.util.Log;

/**
 * The SDK's log: debug lines only while debug mode is on, info lines always.
 */
public final class g {
    private static final String TAG = "MyTarget";

    public static boolean enabled;

    private g() {
    }

    public static void a(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void c(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
