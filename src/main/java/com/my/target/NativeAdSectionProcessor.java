/*
 * Runs the cache processor over each section of a parsed result and returns that same result.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Caches and preloads each section of a native-ad result through the cache processor.
 */
public final class NativeAdSectionProcessor extends AdProcessor<NativeAdSection> {
    private NativeAdSectionProcessor() {
    }

    @NonNull
    public static AdProcessor<NativeAdSection> newProcessor() {
        return new NativeAdSectionProcessor();
    }

    @Nullable
    @Override
    public AdData process(@NonNull AdData data, @NonNull AdConfig config, @NonNull Context context) {
        CacheAdProcessor cache = CacheAdProcessor.create();
        for (NativeAdData section : ((NativeAdSection) data).getSections()) {
            cache.process(section, config, context);
        }
        // Whatever cache.process returns is ignored, so every section stays in place and the input
        // object is always the output.
        return data;
    }
}
