// Stand-in for AppLovin's AppLovinSdk: one instance for each application, with its settings and ad service.
package com.applovin.sdk;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public final class AppLovinSdk {

    private static final Map<Context, AppLovinSdk> INSTANCES = new WeakHashMap<Context, AppLovinSdk>();

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        synchronized (INSTANCES) {
            AppLovinSdk sdk = INSTANCES.get(application);
            if (sdk == null) {
                sdk = new AppLovinSdk();
                INSTANCES.put(application, sdk);
            }
            return sdk;
        }
    }

    /** Makes the application's instance; without a context there is none to make. */
    public static void initializeSdk(Context context) {
        if (context != null) {
            // Unlike AppLovin's initializeSdk, nothing is started or fetched here and there is no
            // initialisation callback; the instance is all it makes.
            getInstance(context);
        }
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
