/*
 * Describes one request. The url is fixed at creation and everything else is set afterwards, for
 * entries of a response by BannerParser.parseAdSettings. The allow flags are nullable Booleans, so
 * a flag the response did not give stays null and can be told apart from an explicit false.
 * Further requests are collected with addChild, and addAdSettings does the same thing.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad request, or one further request named in a response: its address, where its ads go
 * and the playback rules it sets for them. Negative positions, points and parent ids are unset.
 */
public final class AdSettings {
    @Nullable
    private final String url;
    /**
     * 0 until set; BannerParser reads it from "id", which also gives 0 when the key is absent.
     */
    private int id;
    /**
     * -1 means no parent, and BannerParser uses the same fallback when "parentId" is missing.
     */
    private int parentId = -1;
    @Nullable
    private String section;
    private int position = -1;
    /**
     * point and pointP are set independently, each with -1 as unset; hasPoint accepts either.
     */
    private float point = -1;
    private float pointP = -1;
    private boolean standalone;
    @Nullable
    private Boolean allowClose;
    @Nullable
    private Boolean allowPause;
    @Nullable
    private Boolean allowSeek;
    @Nullable
    private Boolean allowSkip;
    @Nullable
    private Boolean allowTrackChange;
    /**
     * 0 when not given; unlike the allow flags it has no separate unset state.
     */
    private float allowCloseDelay;
    @NonNull
    private final List<AdSettings> children = new ArrayList<>();

    private AdSettings(@Nullable String url) {
        this.url = url;
    }

    /** Settings of a request; a null address asks the ad server for the configured slot. */
    @NonNull
    public static AdSettings newSettings(@Nullable String url) {
        return new AdSettings(url);
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Nullable
    public String getSection() {
        return section;
    }

    public void setSection(@Nullable String section) {
        this.section = section;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public float getPointP() {
        return pointP;
    }

    public void setPointP(float pointP) {
        this.pointP = pointP;
    }

    /**
     * Any value from 0 up counts as set, so point 0 is a real point; e.g. point -1 with pointP 25
     * still returns true.
     */
    public boolean hasPoint() {
        return point >= 0 || pointP >= 0;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    @Nullable
    public Boolean getAllowClose() {
        return allowClose;
    }

    public void setAllowClose(@Nullable Boolean allowClose) {
        this.allowClose = allowClose;
    }

    @Nullable
    public Boolean getAllowPause() {
        return allowPause;
    }

    public void setAllowPause(@Nullable Boolean allowPause) {
        this.allowPause = allowPause;
    }

    @Nullable
    public Boolean getAllowSeek() {
        return allowSeek;
    }

    public void setAllowSeek(@Nullable Boolean allowSeek) {
        this.allowSeek = allowSeek;
    }

    @Nullable
    public Boolean getAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(@Nullable Boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    @Nullable
    public Boolean getAllowTrackChange() {
        return allowTrackChange;
    }

    public void setAllowTrackChange(@Nullable Boolean allowTrackChange) {
        this.allowTrackChange = allowTrackChange;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    /** A further request that belongs to this one. */
    public void addChild(@NonNull AdSettings child) {
        children.add(child);
    }

    public void addAdSettings(@NonNull AdSettings settings) {
        addChild(settings);
    }
}
