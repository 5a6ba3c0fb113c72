/*
 * Collects the banners of one ad response in insertion order, together with their video settings.
 * It also records every added banner's id in a class-wide LRU cache that all instances share. The
 * static initializer builds that cache only when the SDK check reports the package enabled. After
 * that, addBanner writes to the cache and getCache exposes it.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.my.target.core.models.banners.Banner;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad data holding banners; ids of added banners are also kept in a shared LRU cache.
 */
public final class BannerHolder extends AdData {

    @NonNull
    private final ArrayList<Banner> banners;

    @NonNull
    private final VideoSettings videoSettings;

    @NonNull
    private static LruCache<String, String> cache;

    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cs;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            // startMeasure and stopMeasure bracket the cache creation using the same signature
            // string, so the timing covers only initCache.
            instance.startMeasure("com.my.target", "Lcom/my/target/cs;-><clinit>()V");
            initCache();
            instance.stopMeasure("Lcom/my/target/cs;-><clinit>()V");
        }
    }

    static void initCache() {
        // The cache holds at most 10 entries, so adding an 11th distinct id evicts the least
        // recently used one.
        cache = new LruCache<>(10);
    }

    @NonNull
    public static LruCache<String, String> getCache() {
        return cache;
    }

    @NonNull
    public static BannerHolder create() {
        return new BannerHolder();
    }

    private BannerHolder() {
        banners = new ArrayList<>();
        videoSettings = VideoSettings.create();
    }

    @Nullable
    public final Banner getFirstBanner() {
        // Returns null rather than throwing when no banner has been added yet.
        if (banners.size() > 0) {
            return banners.get(0);
        }
        return null;
    }

    @NonNull
    public final VideoSettings getVideoSettings() {
        return videoSettings;
    }

    public final void addBanner(@NonNull final Banner banner) {
        banners.add(banner);
        // Key and value are both the id, so adding a banner whose id is already present only
        // refreshes that entry's recency.
        cache.put(banner.getId(), banner.getId());
    }

    @NonNull
    public final List<Banner> getBanners() {
        // Returns a copy, so callers cannot add or remove banners behind addBanner; the Banner
        // objects themselves are shared.
        return new ArrayList<>(banners);
    }

    @Override
    public final int getBannersCount() {
        return banners.size();
    }

}
