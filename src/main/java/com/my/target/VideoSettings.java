/*
 * A settings object with no fields; create is the only way to get one, since the constructor is
 * private.
 */
package com.my.target;

import android.support.annotation.NonNull;

/**
 * Video playback settings of a native ad result.
 */
public final class VideoSettings {
    private VideoSettings() {
    }

    @NonNull
    public static VideoSettings create() {
        return new VideoSettings();
    }
}
