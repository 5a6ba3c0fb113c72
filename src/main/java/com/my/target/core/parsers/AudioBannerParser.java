/*
 * Fills a MediaData audio banner from one JSON object, accepting it only if it names an audio
 * file. create ignores its settings, config and context and keeps just the section, whose close
 * values at the moment parse runs become the defaults for keys the object lacks. Other keys fall
 * back to fixed values.
 */
package com.my.target.core.parsers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.my.target.AdConfig;
import com.my.target.AdSection;
import com.my.target.AdSettings;
import com.my.target.MediaData;
import com.my.target.common.models.AudioData;

import org.json.JSONObject;

/**
 * Reads an audio banner, e.g. {@code {"src": "...", "duration": 15, "point": 30}}; the section's
 * close rules are its defaults.
 */
public final class AudioBannerParser {
    @NonNull
    private final AdSection<AudioData> section;

    private AudioBannerParser(@NonNull AdSection<AudioData> section) {
        this.section = section;
    }

    @NonNull
    public static AudioBannerParser create(@NonNull AdSection<AudioData> section, @NonNull AdSettings adSettings,
                                           @NonNull AdConfig config, @NonNull Context context) {
        return new AudioBannerParser(section);
    }

    /** False when the banner has no audio file. */
    public boolean parse(@NonNull JSONObject json, @NonNull MediaData<AudioData> banner) {
        // A missing or empty src makes parse return false before the banner is touched, so a
        // rejected banner keeps whatever it held.
        String src = json.optString("src");
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        banner.setMediaData(AudioData.newAudioData(src));
        // optDouble gives a double, narrowed here to float; a missing duration is stored as 0.
        banner.setDuration((float) json.optDouble("duration", 0));
        // Per-banner keys win over the section: {"allowClose": true} is kept even when the section
        // forbids closing.
        banner.setAllowClose(json.optBoolean("allowClose", section.isAllowClose()));
        banner.setAllowCloseDelay((float) json.optDouble("allowCloseDelay", section.getAllowCloseDelay()));
        // -1 is stored when the key is absent; {"point": 30} gives point 30 and pointP -1.
        banner.setPoint((float) json.optDouble("point", -1));
        banner.setPointP((float) json.optDouble("pointP", -1));
        return true;
    }
}
