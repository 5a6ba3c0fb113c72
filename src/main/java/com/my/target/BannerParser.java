/*
 * Turns one JSON entry into AdSettings through parseAdSettings. create returns a new parser each
 * time, and the parser keeps no fields, so one instance can read any number of entries. A missing
 * parentId, point or pointP falls back to the -1 that AdSettings treats as unset, and a missing
 * allow flag is left null.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads an "additionalData" entry of a section: a further request and where its ads go, e.g.
 * {@code {"type": "additionalData", "id": 2, "url": "...", "point": 30}}.
 */
public final class BannerParser {
    private BannerParser() {
    }

    @NonNull
    public static BannerParser create(@NonNull AdSettings adSettings, @NonNull AdConfig config, @NonNull Context context) {
        return new BannerParser();
    }

    /** Null when the entry names no address. */
    @Nullable
    public AdSettings parseAdSettings(@NonNull JSONObject json) {
        String url = json.optString("url");
        // TextUtils.isEmpty catches both an absent "url" key, for which optString returns its
        // empty default, and a url given as empty.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AdSettings settings = AdSettings.newSettings(url);
        settings.setId(json.optInt("id"));
        // The -1 fallback keeps an absent parentId unset, the same as the AdSettings default.
        settings.setParentId(json.optInt("parentId", -1));
        settings.setPoint((float) json.optDouble("point", -1));
        settings.setPointP((float) json.optDouble("pointP", -1));
        settings.setStandalone(json.optBoolean("standalone"));
        settings.setAllowCloseDelay((float) json.optDouble("allowCloseDelay", 0));
        // Each flag is tested with has first, because optBoolean would turn an absent key into
        // false; this way an absent flag stays null.
        if (json.has("allowClose")) {
            settings.setAllowClose(json.optBoolean("allowClose"));
        }
        if (json.has("allowPause")) {
            settings.setAllowPause(json.optBoolean("allowPause"));
        }
        if (json.has("allowSeek")) {
            settings.setAllowSeek(json.optBoolean("allowSeek"));
        }
        if (json.has("allowSkip")) {
            settings.setAllowSkip(json.optBoolean("allowSkip"));
        }
        if (json.has("allowTrackChange")) {
            settings.setAllowTrackChange(json.optBoolean("allowTrackChange"));
        }
        return settings;
    }
}
