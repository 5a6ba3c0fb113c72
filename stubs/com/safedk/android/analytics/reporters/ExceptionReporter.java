// Stand-in for the SafeDK runtime's exception reporter: logs the exception.
package com.safedk.android.analytics.reporters;

import android.util.Log;

public class ExceptionReporter {

    public void reportException(Throwable throwable) {
        Log.e("SafeDK", "reported exception", throwable);
    }
}
