/*
 * Plain holder for one media banner, filled through setters. It keeps the media object, whose type
 * the factory method fixes, a preview image, a duration, the close, pause, seek, skip and
 * track-change rules, and the text of the close action.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;

/**
 * A media banner: its media file, preview and the playback rules of its section.
 */
public class MediaData<T> {
    @Nullable
    private T mediaData;
    @Nullable
    private ImageData preview;
    /**
     * Zero until set, so a banner never given a duration reports 0 seconds.
     */
    private float duration;
    /**
     * Closing and pausing start allowed; seeking, skipping and changing tracks start forbidden
     * until a setter changes them.
     */
    private boolean allowClose = true;
    /**
     * Zero by default; the setter accepts any value without checks.
     */
    private float allowCloseDelay;
    private boolean allowPause = true;
    private boolean allowSeek;
    private boolean allowSkip;
    private boolean allowTrackChange;
    @Nullable
    private String closeActionText;
    /**
     * Both points start at -1 to match the negative-when-unset rule of their getters; because the
     * setters accept anything, a negative value set later also reads as unset.
     */
    private float point = -1;
    private float pointP = -1;

    @NonNull
    public static MediaData<AudioData> newAudioBanner() {
        return new MediaData<>();
    }

    @Nullable
    public T getMediaData() {
        return mediaData;
    }

    public void setMediaData(@Nullable T mediaData) {
        this.mediaData = mediaData;
    }

    @Nullable
    public ImageData getPreview() {
        return preview;
    }

    public void setPreview(@Nullable ImageData preview) {
        this.preview = preview;
    }

    /** In seconds. */
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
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

    public void setAllowPause(boolean allowPause) {
        this.allowPause = allowPause;
    }

    public void setAllowSeek(boolean allowSeek) {
        this.allowSeek = allowSeek;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public void setAllowTrackChange(boolean allowTrackChange) {
        this.allowTrackChange = allowTrackChange;
    }

    public void setCloseActionText(@Nullable String closeActionText) {
        this.closeActionText = closeActionText;
    }

    /** Seconds into the content where the banner plays; negative when unset. */
    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    /** Percent of the content where the banner plays; negative when unset. */
    public float getPointP() {
        return pointP;
    }

    public void setPointP(float pointP) {
        this.pointP = pointP;
    }
}
