/*
 * Holds a single process-wide app id, the package name of the context passed to init; it is null
 * until init runs, and volatile so other threads see the value.
 */
package com.ixdenor.analytics.mobile.support;

import android.content.Context;

/** The app being tracked; its id is the package name, known once a bridge is made. */
final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private volatile String appId;

    private AppInfo() {
    }

    static AppInfo getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        appId = context.getPackageName();
    }

    String getAppId() {
        return appId;
    }
}
