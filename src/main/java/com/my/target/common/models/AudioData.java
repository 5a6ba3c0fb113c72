/*
 * Holds the address of an audio file, set once through newAudioData and never changed afterwards.
 */
package com.my.target.common.models;

import android.support.annotation.NonNull;

/**
 * An ad audio file.
 */
public final class AudioData {
    @NonNull
    private final String url;

    private AudioData(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public static AudioData newAudioData(@NonNull String url) {
        return new AudioData(url);
    }

    @NonNull
    public String getUrl() {
        return url;
    }
}
