/*
 * Copies per-section close rules from the response's config object onto the sections of the
 * sectioned data, changing them in place. Each section looks up the entry under its own name.
 * create ignores all its arguments, and the parser keeps no state between calls.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.my.target.AdConfig;
import com.my.target.AdSection;
import com.my.target.AdSettings;
import com.my.target.SectionedAdData;
import com.my.target.common.models.AudioData;

import org.json.JSONObject;

/**
 * Reads the close rules of each section, e.g.
 * {@code "config": {"preroll": {"allowClose": false, "allowCloseDelay": 5}}}.
 */
public final class ConfigParser {
    private ConfigParser() {
    }

    @NonNull
    public static ConfigParser create(@NonNull AdSettings adSettings, @NonNull AdConfig config, @NonNull Context context) {
        return new ConfigParser();
    }

    public void parse(@NonNull JSONObject format, @NonNull SectionedAdData data) {
        // A response without a config object leaves every section exactly as it was.
        JSONObject config = format.optJSONObject("config");
        if (config == null) {
            return;
        }
        // Sections with no entry are skipped, and entries named for no section are never read.
        for (AdSection<AudioData> section : data.getSections()) {
            JSONObject sectionConfig = config.optJSONObject(section.getName());
            if (sectionConfig != null) {
                // A key missing from the entry falls back to the section's current value, so it is
                // kept rather than reset.
                section.setAllowClose(sectionConfig.optBoolean("allowClose", section.isAllowClose()));
                section.setAllowCloseDelay((float) sectionConfig.optDouble("allowCloseDelay", section.getAllowCloseDelay()));
            }
        }
    }
}
