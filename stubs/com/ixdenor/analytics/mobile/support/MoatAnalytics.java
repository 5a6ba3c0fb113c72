// Stand-in for the analytics SDK's entry singleton that RemoteConfig flags: one shared instance.
package com.ixdenor.analytics.mobile.support;

public abstract class MoatAnalytics {

    private static final MoatAnalytics INSTANCE = new MoatAnalyticsImpl();

    public static MoatAnalytics getInstance() {
        return INSTANCE;
    }
}
