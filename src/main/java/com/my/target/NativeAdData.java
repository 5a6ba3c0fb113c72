/*
 * Holds one parsed native ad response: text fields, the raw JSON it was built from, a list of
 * AppwallBanner items and name/value params. Both lists are created once in the constructor and
 * never replaced. Banners are appended through addBanner and read back as a copy, while params is
 * handed out as the live list. CacheAdProcessor reads the ready flag and rawData to decide whether
 * to write the response to disk cache.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.my.target.core.models.banners.AppwallBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class NativeAdData extends AdData {
    @Nullable
    private String adDescription;
    @Nullable
    private String adCategory;
    @Nullable
    private String adLink;
    @Nullable
    private String adDomain;
    /**
     * CacheAdProcessor saves the toString() form of this object to disk cache, and only when it is
     * non-null.
     */
    @Nullable
    private JSONObject rawData;
    @Nullable
    private String title;
    @Nullable
    private String adTitle;
    /**
     * When true, CacheAdProcessor skips saving rawData to disk cache.
     */
    private boolean ready;

    @NonNull
    private final ArrayList<AppwallBanner> banners;
    /**
     * Ordered name/value pairs; duplicate names are allowed, and findParam only ever returns the
     * first match.
     */
    @NonNull
    private final ArrayList<Pair<String, String>> params;
    @NonNull
    private final String name;

    /**
     * Reachable only through create; name is stored as given.
     */
    private NativeAdData(@NonNull String name) {
        banners = new ArrayList<>();
        params = new ArrayList<>();
        this.name = name;
    }

    @Nullable
    public final String findParam(@NonNull String type) {
        // The scan runs linearly in insertion order, and null is returned when nothing matches. A
        // pair whose first element is null never matches, because equals is called on the non-null
        // type.
        for (Pair<String, String> param : params) {
            if (type.equals(param.first)) {
                return param.second;
            }
        }
        return null;
    }

    @NonNull
    public static NativeAdData create(@NonNull String name) {
        return new NativeAdData(name);
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Returns a copy, so adding to the result leaves this data unchanged; use addBanner instead.
     * The AppwallBanner objects themselves are shared.
     */
    @NonNull
    public final List<AppwallBanner> getBanners() {
        return new ArrayList<>(banners);
    }

    public final void addBanner(@NonNull AppwallBanner promoStyleBanner) {
        banners.add(promoStyleBanner);
    }

    public final void setAdTitle(@Nullable String adTitle) {
        this.adTitle = adTitle;
    }

    public final void setAdDescription(@Nullable String adDescription) {
        this.adDescription = adDescription;
    }

    public final void setAdCategory(@Nullable String adCategory) {
        this.adCategory = adCategory;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final void setAdLink(@Nullable String adLink) {
        this.adLink = adLink;
    }

    /**
     * Returns the internal list itself, so callers fill params by adding to it, and findParam sees
     * those additions immediately.
     */
    @NonNull
    public final ArrayList<Pair<String, String>> getParams() {
        return params;
    }

    public final void setAdDomain(@Nullable String adDomain) {
        this.adDomain = adDomain;
    }

    @Nullable
    public final String getAdTitle() {
        return adTitle;
    }

    @Override
    public final int getBannersCount() {
        // Reads the size of the internal list directly, without copying it the way getBanners
        // does.
        return banners.size();
    }

    @NonNull
    public final String getName() {
        return name;
    }

    @Nullable
    public final JSONObject getRawData() {
        return rawData;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Nullable
    public final String getAdDescription() {
        return adDescription;
    }

    @Nullable
    public final String getAdCategory() {
        return adCategory;
    }

    @Nullable
    public final String getAdLink() {
        return adLink;
    }

    @Nullable
    public final String getAdDomain() {
        return adDomain;
    }

    public final void setRawData(@Nullable JSONObject rawData) {
        this.rawData = rawData;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
