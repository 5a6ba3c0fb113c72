/*
 * Holds a video's media data together with an auto-play flag that starts out true; newVideoBanner
 * returns one typed for VideoData.
 */
package com.my.target;

import android.support.annotation.NonNull;

import com.my.target.common.models.VideoData;

/**
 * The video of an interstitial banner.
 */
public final class VideoBanner<T> extends MediaData<T> {
    private boolean autoPlay = true;

    @NonNull
    public static VideoBanner<VideoData> newVideoBanner() {
        return new VideoBanner<>();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
