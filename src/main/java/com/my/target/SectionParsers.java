/*
 * Applies a section's settings object to an AdResult. The factory ignores its arguments, so every
 * instance behaves the same.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONObject;

/**
 * Reads a section's settings, e.g. {@code "settings": {"viewType": "html"}}.
 */
public final class SectionParsers {
    private SectionParsers() {
    }

    @NonNull
    public static SectionParsers create(@NonNull AdSettings adSettings, @NonNull AdConfig config, @NonNull Context context) {
        return new SectionParsers();
    }

    public void parseSection(@NonNull JSONObject section, @NonNull AdResult result) {
        JSONObject settings = section.optJSONObject("settings");
        // Without a settings object or a viewType key, the style keeps its current value; each
        // call that has the key overwrites it.
        if (settings != null && settings.has("viewType")) {
            result.getStyle().setViewType(settings.optString("viewType"));
        }
    }
}
