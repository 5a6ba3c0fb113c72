// Stand-in for the ad SDK's context holder: the application context, its package and the app key.
package com.mobvista.msdk.base.controller;

import android.content.Context;

public final class MVSDKContext {

    private static final MVSDKContext INSTANCE = new MVSDKContext();

    private Context context;
    private String appKey;

    private MVSDKContext() {
    }

    public static MVSDKContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The app's package, or null before a context is set. */
    public String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** Broadcast actions of the SDK start with the app's package. */
    public String getActionPrefix() {
        return getPackageName();
    }
}
