/*
 * Runs after parsing: casts the parsed data to SectionedAdData, calls prepare on each of its
 * sections in order, and returns that same object, without reading the config or context.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.AudioData;

public final class AdPostProcessor extends AdProcessor {

    @NonNull
    public static AdPostProcessor newInstance() {
        return new AdPostProcessor();
    }

    @Nullable
    @Override
    public final AdData process(@NonNull AdData data, @NonNull AdConfig config, @NonNull Context context) {
        // The cast assumes the parser produced SectionedAdData; any other AdData subtype throws
        // ClassCastException here.
        SectionedAdData sectionedAdData = (SectionedAdData) data;

        for (AdSection<AudioData> section : sectionedAdData.getSections()) {
            section.prepare();
        }

        return sectionedAdData;
    }

    private AdPostProcessor() {}
}
