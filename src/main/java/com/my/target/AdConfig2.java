package com.my.target;

import android.support.annotation.NonNull;

/**
 * What an ad request asks for: the slot, the ad format and how the answer may be cached.
 */
public class AdConfig2 {
    private final int slotId;
    @NonNull
    private final String format;
    private long cachePeriod;

    protected AdConfig2(int slotId, @NonNull String format) {
        this.slotId = slotId;
        this.format = format;
    }

    @NonNull
    public static AdConfig2 newConfig(int slotId, @NonNull String format) {
        return new AdConfig2(slotId, format);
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
}
