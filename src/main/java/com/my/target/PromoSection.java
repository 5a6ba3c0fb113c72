/*
 * Mutable holder for a slider section's look; each field keeps the default below until a setter
 * replaces it.
 */
package com.my.target;

import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;

/**
 * Style of a full-screen slider section: background, dot colours and the close icon.
 */
public final class PromoSection {
    /**
     * Stays null until set, so readers must handle a section without a close icon.
     */
    @Nullable
    private ImageData closeIcon;
    /**
     * Colours are packed ARGB ints; the defaults are an opaque black background, a white active
     * dot and grey other dots.
     */
    private int backgroundColor = 0xff000000;
    private int activeDotColor = 0xffffffff;
    private int dotColor = 0xff808080;

    @Nullable
    public ImageData getCloseIcon() {
        return closeIcon;
    }

    public void setCloseIcon(@Nullable ImageData closeIcon) {
        this.closeIcon = closeIcon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getActiveDotColor() {
        return activeDotColor;
    }

    public void setActiveDotColor(int activeDotColor) {
        this.activeDotColor = activeDotColor;
    }

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
    }
}
