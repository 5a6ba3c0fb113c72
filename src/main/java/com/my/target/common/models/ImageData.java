/*
 * Holds an image's address, size and bitmap. The size is fixed at creation unless a side was not
 * positive; then setData takes the size from the bitmap it receives.
 */
package com.my.target.common.models;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An ad image: its address, its declared size and, once loaded, its bitmap.
 */
public final class ImageData {
    @NonNull
    private final String url;
    private int width;
    private int height;
    @Nullable
    private Bitmap data;

    private ImageData(@NonNull String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @NonNull
    public static ImageData newImageData(@NonNull String url, int width, int height) {
        return new ImageData(url, width, height);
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

    @Nullable
    public Bitmap getData() {
        return data;
    }

    @Nullable
    public Bitmap getBitmap() {
        return data;
    }

    /** Stores the loaded bitmap; a size not declared by the ad is taken from it. */
    public void setData(@Nullable Bitmap data) {
        this.data = data;
        // Example: created 0 by 250, a 300 by 250 bitmap sets the size to 300 by 250. Created 300
        // by 250, any bitmap leaves the size alone. A null bitmap clears data but keeps the size.
        if (data != null && (width <= 0 || height <= 0)) {
            width = data.getWidth();
            height = data.getHeight();
        }
    }
}
