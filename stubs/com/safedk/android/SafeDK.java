// Stand-in for the SafeDK runtime's entry class: holds the application context.
package com.safedk.android;

import android.content.Context;

public final class SafeDK {

    private static final SafeDK INSTANCE = new SafeDK();

    private Context applicationContext;

    private SafeDK() {
    }

    public static SafeDK getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context == null ? null : context.getApplicationContext();
    }
}
