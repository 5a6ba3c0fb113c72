/*
 * Collects the native data of each named section of a response and counts their banners together.
 */
package com.my.target;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The native ads of a response, one data set per named section.
 */
public final class NativeAdSection extends AdData {
    @NonNull
    private final List<NativeAdData> sections = new ArrayList<>();

    @NonNull
    public List<NativeAdData> getSections() {
        return sections;
    }

    @Override
    public int getBannersCount() {
        // An empty list, or sections without banners, give 0, which makes the parser keep the
        // previous data instead.
        int count = 0;
        for (NativeAdData data : sections) {
            count += data.getBannersCount();
        }
        return count;
    }
}
