/*
 * Mutable holder for a section's view type, which stays null until set, for example from a
 * section's settings.
 */
package com.my.target;

import android.support.annotation.Nullable;

/**
 * How a section's banners are shown: the view type, "html" or a native view.
 */
public final class SectionStyle {
    @Nullable
    private String viewType;

    @Nullable
    public String getViewType() {
        return viewType;
    }

    public void setViewType(@Nullable String viewType) {
        this.viewType = viewType;
    }
}
