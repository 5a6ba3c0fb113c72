/*
 * Collects what one banner-format response yields: addBanner appends banners one at a time, and
 * getBanners reads them back. The style object is made with the result and shared by reference,
 * while html and raw JSON stay null until they are set.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.models.banners.BannerItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of a banner-format response, the style of their section and, for html views, the
 * html that shows them.
 */
public final class AdResult extends AdData {
    @NonNull
    private final SectionStyle style = new SectionStyle();
    @NonNull
    private final List<BannerItem> banners = new ArrayList<>();
    @Nullable
    private String html;
    @Nullable
    private JSONObject rawData;

    private AdResult() {
    }

    @NonNull
    public static AdResult newResult() {
        return new AdResult();
    }

    @NonNull
    public SectionStyle getStyle() {
        return style;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    public void setHtml(@Nullable String html) {
        this.html = html;
    }

    @Nullable
    public JSONObject getRawData() {
        return rawData;
    }

    public void setRawData(@Nullable JSONObject rawData) {
        this.rawData = rawData;
    }

    public void addBanner(@NonNull BannerItem banner) {
        banners.add(banner);
    }

    @NonNull
    public List<BannerItem> getBanners() {
        // Returns a new list on each call, so changing it leaves the stored banners untouched;
        // getBannersCount reads the stored list directly.
        return new ArrayList<>(banners);
    }

    @Override
    public int getBannersCount() {
        return banners.size();
    }
}
