/*
 * Declares what a video player must provide to show instream ads: start a video from a URI with
 * its size and an optional start position, report duration and position, pause, resume, stop, set
 * the volume and hand over its View. Playback events go back through the AdPlayerListener set on
 * it.
 */
package com.my.target.instreamads;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A player of instream ad videos.
 */
public interface InstreamAdPlayer {
    void playAdVideo(@NonNull Uri videoUri, int videoWidth, int videoHeight, float position);

    void playAdVideo(@NonNull Uri videoUri, int videoWidth, int videoHeight);

    float getAdVideoDuration();

    float getAdVideoPosition();

    @Nullable
    AdPlayerListener getAdPlayerListener();

    /**
     * The listener may be null, so an implementation must check it before reporting an event.
     */
    void setAdPlayerListener(@Nullable AdPlayerListener adPlayerListener);

    void destroy();

    void setVolume(float volume);

    @NonNull
    View getView();

    void pauseAdVideo();

    void resumeAdVideo();

    void stopAdVideo();

    interface AdPlayerListener {
        void onAdVideoError(@NonNull String message);

        void onAdVideoStarted();

        void onAdVideoResumed();

        void onAdVideoPaused();

        void onAdVideoCompleted();

        void onAdVideoStopped();

        void onVolumeChanged(float volume);
    }
}
