/*
 * Holds the parameters of one ad request: the slot id and format are fixed when newConfig builds
 * the object, and the cache period, custom parameters and refresh flag can change afterwards.
 * getCustomParams hands out the one CustomParams object made with the config, so callers change it
 * in place rather than replace it.
 */
package com.my.target;

import android.support.annotation.NonNull;

import com.my.target.common.CustomParams;

/**
 * What an ad request asks for: the slot, the ad format and how the answer may be cached.
 */
public class AdConfig {
    private final int slotId;
    @NonNull
    private final String format;
    /**
     * Starts at 0, so a new config does not cache until setCachePeriod is called with a positive
     * value.
     */
    private long cachePeriod;
    @NonNull
    private final CustomParams customParams = new CustomParams();
    /**
     * False by default, so a shown banner is kept unless setRefreshAd(true) is called.
     */
    private boolean refreshAd;

    protected AdConfig(int slotId, @NonNull String format) {
        this.slotId = slotId;
        this.format = format;
    }

    @NonNull
    public static AdConfig newConfig(int slotId, @NonNull String format) {
        return new AdConfig(slotId, format);
    }

    public int getSlotId() {
        return slotId;
    }

    @NonNull
    public String getFormat() {
        return format;
    }

    /** How long, in milliseconds, a cached response may answer a request; 0 turns the cache off. */
    public long getCachePeriod() {
        return cachePeriod;
    }

    public void setCachePeriod(long cachePeriod) {
        this.cachePeriod = cachePeriod;
    }

    /** Images of the parsed banners are loaded with them. */
    public boolean isAutoLoadImages() {
        return true;
    }

    @NonNull
    public CustomParams getCustomParams() {
        return customParams;
    }

    /** Requests here carry no data on the device's environment, so there is nothing to switch. */
    public void setTrackingEnvironmentEnabled(boolean trackingEnvironmentEnabled) {
    }

    /** Requests here carry no location, so there is nothing to switch. */
    public void setTrackingLocationEnabled(boolean trackingLocationEnabled) {
    }

    /** Whether a shown banner is replaced by a new one from time to time. */
    public boolean isRefreshAd() {
        return refreshAd;
    }

    public void setRefreshAd(boolean refreshAd) {
        this.refreshAd = refreshAd;
    }
}
