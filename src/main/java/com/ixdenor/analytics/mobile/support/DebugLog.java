/*
 * Writes one log line at the given priority, prefixed with the owner's identity hash in hex, so
 * that separate instances can be told apart.
 */
package com.ixdenor.analytics.mobile.support;

import android.util.Log;

final class DebugLog {

    private DebugLog() {
    }

    /** Logs at the android.util.Log priority given, naming the object that logs. */
    static void log(int level, String tag, Object owner, String message) {
        Log.println(level, tag, (owner == null ? "" : "[" + Integer.toHexString(System.identityHashCode(owner)) + "] ")
                + message);
    }
}
