// Stand-in for the game engine's CoronaEnvironment: the current activity, the application context and the runtime listeners.
package com.ansca.corona;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class CoronaEnvironment {

    private static final List<CoronaRuntimeListener> LISTENERS = new ArrayList<CoronaRuntimeListener>();
    private static CoronaActivity coronaActivity;
    private static Context applicationContext;

    private CoronaEnvironment() {
    }

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
    }

    static List<CoronaRuntimeListener> runtimeListeners() {
        synchronized (LISTENERS) {
            return new ArrayList<CoronaRuntimeListener>(LISTENERS);
        }
    }

    static void removeRuntimeListeners() {
        synchronized (LISTENERS) {
            LISTENERS.clear();
        }
    }

    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }

    static void setCoronaActivity(CoronaActivity activity) {
        coronaActivity = activity;
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        }
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
