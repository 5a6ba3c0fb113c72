// Stand-in for InMobi's SDK entry point: init with the account id (ads load only after an init with a non-empty one), the version and the log level. No network.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class InMobiSdk {

    private static final String TAG = "InMobi";

    public enum LogLevel {
        NONE, DEBUG
    }

    private static String accountId;
    private static LogLevel logLevel = LogLevel.NONE;

    private InMobiSdk() {
    }

    /** An empty account id leaves the SDK uninitialised, so that later ad requests fail. */
    public static void init(Context context, String accountId, JSONObject consentObject) {
        InMobiSdk.accountId = accountId == null || accountId.isEmpty() ? null : accountId;
        if (InMobiSdk.accountId == null) {
            Log.e(TAG, "init failed: the account id is empty");
        } else if (logLevel == LogLevel.DEBUG) {
            Log.d(TAG, "initialised for account " + accountId + ", consent " + consentObject);
        }
    }

    public static boolean isInitialized() {
        return accountId != null;
    }

    public static String getVersion() {
        // A fixed string here, not InMobi's real SDK version.
        return "stand-in 1.0";
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
