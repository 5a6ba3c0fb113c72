/*
 * Keeps a section's banners, follow-up request settings and tracking urls in lists that only grow,
 * and every getter returns a copy. Banners are added or inserted while a response is read. prepare
 * is called after all are in, so that banners with a playback point come first in rising order.
 * allowClose starts true and allowCloseDelay starts at 0 until the setters change them.
 */
package com.my.target;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The ads of one section: its banners in play order, the further requests that will fill it,
 * its tracking addresses and the close rules its banners default to.
 */
public final class AdSection<T> {
    @NonNull
    private final String name;
    @NonNull
    private final List<MediaData<T>> banners = new ArrayList<>();
    @NonNull
    private final List<AdSettings> adSettings = new ArrayList<>();
    @NonNull
    private final List<String> stats = new ArrayList<>();
    private boolean allowClose = true;
    private float allowCloseDelay;

    private AdSection(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public static <T> AdSection<T> newSection(@NonNull String name) {
        return new AdSection<>(name);
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getBannersCount() {
        return banners.size();
    }

    @NonNull
    public List<MediaData<T>> getBanners() {
        return new ArrayList<>(banners);
    }

    public void addBanner(@NonNull MediaData<T> banner) {
        banners.add(banner);
    }

    /** A position past the end appends. */
    public void insertBanner(@NonNull MediaData<T> banner, int position) {
        // Math.min clamps a large position, e.g. position 5 in a list of 3 inserts at index 3; a
        // negative position is not clamped, and ArrayList.add throws IndexOutOfBoundsException.
        banners.add(Math.min(position, banners.size()), banner);
    }

    public void addAdSettings(@NonNull AdSettings settings) {
        adSettings.add(settings);
    }

    @NonNull
    public List<AdSettings> getAdSettings() {
        return new ArrayList<>(adSettings);
    }

    public void addStats(@NonNull List<String> trackingUrls) {
        stats.addAll(trackingUrls);
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    /** Orders the banners that play at a point of the content by that point; the rest keep their place after them. */
    public void prepare() {
        Collections.sort(banners, new Comparator<MediaData<T>>() {
            @Override
            public int compare(MediaData<T> a, MediaData<T> b) {
                // A negative point means none, so it maps to Float.MAX_VALUE and sorts last.
                // Collections.sort is stable, so banners without points, and banners with equal
                // points, keep their insertion order; e.g. points 10, -1, 5 become 5, 10, -1.
                return Float.compare(a.getPoint() < 0 ? Float.MAX_VALUE : a.getPoint(),
                        b.getPoint() < 0 ? Float.MAX_VALUE : b.getPoint());
            }
        });
    }
}
