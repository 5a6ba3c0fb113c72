/*
 * Supplies the ad server address and the request timeout. Each getDefault call makes a new
 * stateless instance, and the address is read from the system property on every call, so a change
 * to that property takes effect at once.
 */
package com.my.target;

import android.support.annotation.Nullable;

/**
 * Where ad requests go. The address of the ad server is the setting {@code mytarget.server}
 * (for example {@code http://127.0.0.1:8080/}); without it no request is made and every load
 * finds no ad.
 */
public final class RequestSettings {
    public static final String SERVER_PROPERTY = "mytarget.server";
    private static final int TIMEOUT_MS = 10000;

    private RequestSettings() {
    }

    public static RequestSettings getDefault() {
        return new RequestSettings();
    }

    @Nullable
    public String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY);
    }

    public int getTimeout() {
        return TIMEOUT_MS;
    }
}
