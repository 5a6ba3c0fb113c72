/*
 * Holds a video file's address and frame size, set only through newVideoData and never changed;
 * width and height are stored as given, with no check that they are positive.
 */
package com.my.target.common.models;

import android.support.annotation.NonNull;

/**
 * An ad video file: its address and frame size.
 */
public final class VideoData {
    @NonNull
    private final String url;
    private final int width;
    private final int height;

    private VideoData(@NonNull String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @NonNull
    public static VideoData newVideoData(@NonNull String url, int width, int height) {
        return new VideoData(url, width, height);
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
