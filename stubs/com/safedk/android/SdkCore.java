// Stand-in for the SafeDK runtime's core: its settings, the app's identity and the brand-safety tracker.
package com.safedk.android;

import android.content.Context;

import com.safedk.android.analytics.brandsafety.BrandSafetyTracker;

import java.util.UUID;

public final class SdkCore {

    private static final SdkCore INSTANCE = new SdkCore();

    private final BrandSafetyTracker brandSafetyTracker = new BrandSafetyTracker();
    private final String userId = UUID.randomUUID().toString();
    private volatile boolean creativeInfoEnabled;

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /** Off unless switched on, as the runtime's server configuration would. */
    public boolean isCreativeInfoEnabled() {
        return creativeInfoEnabled;
    }

    public void setCreativeInfoEnabled(boolean enabled) {
        creativeInfoEnabled = enabled;
    }

    /** The report server, from the system property "safedk.server.url". */
    public String getServerUrl() {
        return System.getProperty("safedk.server.url");
    }

    public String getAppId() {
        Context context = getContext();
        return context == null ? null : context.getPackageName();
    }

    public String getUserId() {
        return userId;
    }

    public Context getContext() {
        return SafeDK.getInstance().getApplicationContext();
    }

    public BrandSafetyTracker getBrandSafetyTracker() {
        return brandSafetyTracker;
    }
}
