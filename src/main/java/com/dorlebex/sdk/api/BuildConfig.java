package com.dorlebex.sdk.api;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class BuildConfig {
  // Not final: the SafeDK-instrumented initializer assigns it at class load time.
  public static boolean DEBUG = false;

  static {
    Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/BuildConfig;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.dorlebex")) {
      StartTimeStats startTimeStats = StartTimeStats.getInstance();
      startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/BuildConfig;-><clinit>()V");
      safedk_BuildConfig_clinit();
      startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/BuildConfig;-><clinit>()V");
    }
  }

  static void safedk_BuildConfig_clinit() {
    DEBUG = Boolean.parseBoolean("true");
  }

  public static final String APPLICATION_ID = "com.dorlebex.sdk.api";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "pluginCorona";
  public static final int VERSION_CODE = 76;
  public static final String VERSION_NAME = "0.8.3.2";
  public static final int EXTENSION_TYPE = 7;
}
