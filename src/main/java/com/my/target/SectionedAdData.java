/*
 * Holds one AdSection per fixed name, all created up front in SECTION_NAMES order. A section
 * therefore always exists for those names and never for any other. Lookups go by name, and the
 * banner count sums all the sections.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.AudioData;

import java.util.ArrayList;
import java.util.List;

/**
 * Instream audio ads, by the section of the content they play in.
 */
public final class SectionedAdData extends AdData {
    /**
     * The order here is the order getSections returns.
     */
    static final String[] SECTION_NAMES = {"preroll", "pauseroll", "midroll", "postroll"};

    @NonNull
    private final List<AdSection<AudioData>> sections = new ArrayList<>();

    private SectionedAdData() {
        for (String name : SECTION_NAMES) {
            sections.add(AdSection.<AudioData>newSection(name));
        }
    }

    @NonNull
    public static SectionedAdData create() {
        return new SectionedAdData();
    }

    @Nullable
    public AdSection<AudioData> getSection(@NonNull String name) {
        for (AdSection<AudioData> section : sections) {
            if (section.getName().equals(name)) {
                return section;
            }
        }
        return null;
    }

    @NonNull
    public List<AdSection<AudioData>> getSections() {
        // Returns a copy of the list, so callers cannot add or remove sections, but the section
        // objects themselves are shared.
        return new ArrayList<>(sections);
    }

    @Override
    public int getBannersCount() {
        int count = 0;
        for (AdSection<AudioData> section : sections) {
            count += section.getBannersCount();
        }
        return count;
    }
}
