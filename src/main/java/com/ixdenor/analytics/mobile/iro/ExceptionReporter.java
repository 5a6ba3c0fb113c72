/*
 * Logs a caught exception and its stack trace at error level.
 */
package com.ixdenor.analytics.mobile.iro;

import android.util.Log;

final class ExceptionReporter {

    private ExceptionReporter() {
    }

    static void report(Exception e) {
        Log.e("JavaScriptBridge", "Exception", e);
    }
}
