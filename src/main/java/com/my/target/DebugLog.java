/*
 * Passes each message unchanged to Tracer.d and keeps no state.
 */
package com.my.target;

/**
 * Debug lines of the views; written only while debug mode is on.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void log(String message) {
        Tracer.d(message);
    }
}
