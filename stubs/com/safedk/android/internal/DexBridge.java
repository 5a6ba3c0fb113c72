// Stand-in for the SafeDK runtime's DexBridge: every SDK is enabled, so every wrapped call runs.
package com.safedk.android.internal;

import java.util.ArrayList;

public final class DexBridge {

    private DexBridge() {
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        return true;
    }

    /** The key is "package|signature"; the measure is taken when the package is enabled. */
    public static boolean startMeasureIfSDKEnabled(String key) {
        int bar = key.indexOf('|');
        return isSDKEnabled(bar < 0 ? key : key.substring(0, bar));
    }

    /** An empty value of the type named by a JVM descriptor, or null where there is none. */
    public static Object generateEmptyObject(String descriptor) {
        switch (descriptor) {
            case "Ljava/lang/String;":
                return "";
            case "[I":
                return new int[0];
            case "[Ljava/lang/String;":
                return new String[0];
            case "Ljava/util/List;":
                return new ArrayList<Object>();
            case "Landroid/content/Intent;":
                return new android.content.Intent();
            default:
                return null;
        }
    }
}
