/*
 * Keeps a set of app install records, each a campaign id and a package name, as one JSON array
 * string per key in the "installed" preferences file. One instance is created on first use and
 * keeps the Context given then; later getInstance calls ignore their argument. getInstalledApps
 * parses the array stored under preKey + "_installed" into a new set. saveInstalledApps writes a
 * set's JSON under the current SDK app key + "_installed", so a read returns what was saved only
 * when preKey equals that app key.
 */
package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.entity.AppInstallInfo;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstalledAppCache {

    private static InstalledAppCache instance = null;
    private Context              context;
    private SharedPreferences    sharedPreferences;

    // Static initialisation, timed by SafeDK when the SDK is enabled
    static {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/utils/m;-><clinit>()V");
        // The log line runs on every class load, while the empty measuredStaticInit runs between
        // the start and stop timing calls only when the SDK is reported enabled.
        if (DexBridge.isSDKEnabled("com.mobvista")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/utils/m;-><clinit>()V");
            measuredStaticInit();
            stats.stopMeasure("Lcom/mobvista/msdk/base/utils/m;-><clinit>()V");
        }
    }

    public static InstalledAppCache getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check keeps two
        // threads that both saw null from building two instances.
        if (null == instance) {
            synchronized (InstalledAppCache.class) {
                if (null == instance) {
                    instance = new InstalledAppCache(context);
                }
            }
        }
        return instance;
    }

    private InstalledAppCache(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty set, never null, when context is null or nothing is stored under the key; a
     * JSONException ends parsing and returns the entries added so far.
     */
    public final CopyOnWriteArraySet<AppInstallInfo> getInstalledApps(String preKey) {
        CopyOnWriteArraySet<AppInstallInfo> installedInfoSet = new CopyOnWriteArraySet<AppInstallInfo>();
        if (context != null) {
            try {
                // The shared field is reassigned on each read and save rather than cached by the
                // constructor.
                sharedPreferences = context.getSharedPreferences("installed", Context.MODE_PRIVATE);
                if (null != sharedPreferences) {
                    String installArrayStr =
                            sharedPreferences.getString(preKey + "_installed", "");
                    if (!TextUtils.isEmpty(installArrayStr)) {
                        JSONArray jsonArrayInstalled = new JSONArray(installArrayStr);
                        for (int i = 0; i < jsonArrayInstalled.length(); i++) {
                            AppInstallInfo info = new AppInstallInfo();
                            JSONObject j = jsonArrayInstalled.getJSONObject(i);
                            // optString yields an empty string when a key is missing, so
                            // incomplete entries are still added.
                            info.setCampaignId(j.optString("campaignId"));
                            info.setPackageName(j.optString("packageName"));
                            installedInfoSet.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return installedInfoSet;
    }

    public final void saveInstalledApps(Set<AppInstallInfo> appInstalledInfoSet) {
        if (null == appInstalledInfoSet || appInstalledInfoSet.size() < 0) {
            return;
        }
        try {
            // Serialising happens before the context check, so if it throws, the exception is
            // caught and nothing is written.
            String jsonString = AppInstallInfo.toJsonString(appInstalledInfoSet);
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("installed", Context.MODE_PRIVATE);
                if (null != sharedPreferences) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (null != editor) {
                        editor.putString(
                                MVSDKContext.getInstance().getAppKey() + "_installed",
                                jsonString);
                        // apply writes asynchronously and replaces any earlier value stored under
                        // the same key.
                        editor.apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void measuredStaticInit() {}
}
