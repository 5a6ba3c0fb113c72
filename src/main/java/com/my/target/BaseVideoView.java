/*
 * Plays an ad video on a TextureView. playVideo builds a new MediaPlayer through setSurfaceSource
 * and prepares it asynchronously; onPrepared then starts it or leaves it paused, depending on
 * autoStart. The Surface is created when the texture becomes available and is handed to whichever
 * player exists, so the surface may arrive before or after the player. A state field tracks idle,
 * loading, playing, paused and completed, and each control method checks it before calling the
 * player, since MediaPlayer throws IllegalStateException on calls made in the wrong state. Volume
 * and looping are kept in fields, so each new player inherits them.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;
import android.view.TextureView;

import com.my.target.common.models.VideoData;

import java.io.IOException;

/**
 * Plays an ad video with a MediaPlayer onto its texture and reports the playback to a listener.
 */
public class BaseVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * Layout modes that onMeasure reads.
     */
    private static final int MODE_INLINE = 0;
    private static final int MODE_FULLSCREEN = 1;
    private static final int MODE_MIDDLE = 2;

    @Nullable
    private VideoListener videoListener;
    @Nullable
    private MediaPlayer mediaPlayer;
    @Nullable
    private Surface surface;
    private int state = STATE_IDLE;
    /**
     * True by default; playVideo(VideoData, boolean) sets it from its argument, and playVideo(Uri)
     * always sets it back to true.
     */
    private boolean autoStart = true;
    private float volume = 1;
    private boolean looping;
    private int videoWidth;
    private int videoHeight;
    /**
     * Fullscreen by default, so until another mode is chosen the video fits inside the space
     * offered.
     */
    private int mode = MODE_FULLSCREEN;

    public BaseVideoView(@NonNull Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setVideoListener(@Nullable VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void playVideo(@NonNull VideoData videoData, boolean autoStart) {
        this.autoStart = autoStart;
        videoWidth = videoData.getWidth();
        videoHeight = videoData.getHeight();
        // Uses whatever surface exists at this moment; if it is null, setSurface attaches the
        // texture's surface once the texture becomes available.
        setSurfaceSource(surface, Uri.parse(videoData.getUrl()));
    }

    public void playVideo(@NonNull Uri uri) {
        autoStart = true;
        setSurfaceSource(surface, uri);
    }

    /** Prepares a new player for the source; it starts once prepared when auto start is on. */
    protected void setSurfaceSource(@Nullable Surface surface, @NonNull Uri source) {
        // Releasing first means only one player exists at a time, and the state returns to idle
        // before the new player loads.
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        setMediaPlayer(player);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        // Looping and volume come from the fields, so values set before this call carry over to
        // the new player.
        player.setLooping(looping);
        player.setVolume(volume, volume);
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(getContext(), source);
            // The state becomes loading only after setDataSource succeeds. On failure the catch
            // releases the player, leaving the state idle, and reports to the listener instead of
            // throwing.
            state = STATE_LOADING;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            if (videoListener != null) {
                videoListener.onVideoError("unable to play " + source + ": " + e.getMessage());
            }
        }
    }

    protected void setMediaPlayer(@NonNull MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    protected void setSurface(@NonNull Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void seekTo(int ms) {
        // Seeking needs a prepared player, so calls made while idle or loading are ignored;
        // playing, paused and completed all allow it.
        if (mediaPlayer != null && state != STATE_IDLE && state != STATE_LOADING) {
            mediaPlayer.seekTo(ms);
        }
    }

    public void pause() {
        // Only a playing video can pause, so repeated calls report onVideoPaused once.
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
            if (videoListener != null) {
                videoListener.onVideoPaused();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            if (videoListener != null) {
                videoListener.onVideoResumed();
            }
        }
    }

    public void resumePlayback() {
        resume();
    }

    public void setPaused(boolean paused) {
        if (paused) {
            pause();
        } else {
            resume();
        }
    }

    /** Stops playback; with release the player is freed as well. */
    public void stopVideo(boolean release) {
        if (mediaPlayer == null) {
            return;
        }
        // MediaPlayer.stop is called only from playing or paused; from loading or completed the
        // state is just reset to idle. Whenever a player exists, the listener hears
        // onVideoStopped, with or without release.
        if (state == STATE_PLAYING || state == STATE_PAUSED) {
            mediaPlayer.stop();
        }
        state = STATE_IDLE;
        if (release) {
            releasePlayer();
        }
        if (videoListener != null) {
            videoListener.onVideoStopped();
        }
    }

    public void stop() {
        stopVideo(false);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
        if (videoListener != null) {
            videoListener.onVolumeChanged(volume);
        }
    }

    public void setMuted(boolean muted) {
        // Unmuting sets the volume to 1, not to the level it had before muting.
        setVolume(muted ? 0 : 1);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /** In seconds. */
    public float getVideoDuration() {
        // MediaPlayer reports milliseconds, e.g. 15500 becomes 15.5 seconds; before the video is
        // prepared the result is 0.
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_LOADING
                ? mediaPlayer.getDuration() / 1000f : 0;
    }

    /** In seconds. */
    public float getTimeElapsed() {
        return mediaPlayer != null && state != STATE_IDLE && state != STATE_LOADING
                ? mediaPlayer.getCurrentPosition() / 1000f : 0;
    }

    public int getVideoState() {
        return state;
    }

    @Nullable
    public Bitmap getScreenShot() {
        return isAvailable() ? getBitmap() : null;
    }

    public void setFullscreenMode() {
        mode = MODE_FULLSCREEN;
        requestLayout();
    }

    public void setInlineMode() {
        mode = MODE_INLINE;
        requestLayout();
    }

    public void setMiddleMode() {
        mode = MODE_MIDDLE;
        requestLayout();
    }

    /** The periodic progress tick of the subclasses: a started video reports that it plays. */
    protected void onTick() {
        // Fires onVideoStarted on every tick while the video plays past 0 seconds, so the listener
        // hears it repeatedly.
        if (state == STATE_PLAYING && videoListener != null && getTimeElapsed() > 0) {
            videoListener.onVideoStarted();
        }
    }

    protected void update() {
        onTick();
    }

    /**
     * Keeps the video's aspect ratio: inline fills the width, fullscreen fits inside the space,
     * middle fits inside it without growing past the video's own size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // While the video size is unknown, the view takes exactly the space it is offered.
        if (videoWidth <= 0 || videoHeight <= 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // The ratio is height over width, e.g. 0.5625 for a 1280x720 video.
        float ratio = (float) videoHeight / videoWidth;
        // Middle mode first caps the space at the video's own pixel size and then fits the video
        // the way fullscreen does.
        if (mode == MODE_MIDDLE) {
            width = Math.min(width, videoWidth);
            height = Math.min(height, videoHeight);
        }
        // Fits by width when the scaled height fits or no height is offered, otherwise by height.
        // E.g. space 1000x400 with ratio 0.5625: 1000*0.5625 = 562.5 is more than 400, so the
        // height stays 400 and the width becomes round(400/0.5625) = 711.
        if (mode == MODE_INLINE || height == 0 || width * ratio <= height) {
            height = Math.round(width * ratio);
        } else {
            width = Math.round(height / ratio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoListener != null) {
            videoListener.onVideoLoaded();
        }
        // A prepared video that has not started counts as paused, so resume can start it later.
        state = STATE_PAUSED;
        if (autoStart) {
            mp.start();
            state = STATE_PLAYING;
            if (videoListener != null) {
                videoListener.onVideoStarted();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // While looping, completion leaves the state unchanged, so the video stays playing.
        if (looping) {
            return;
        }
        state = STATE_COMPLETED;
        if (videoListener != null) {
            videoListener.onVideoCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        releasePlayer();
        if (videoListener != null) {
            videoListener.onVideoError("media player error " + what + "/" + extra);
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // A zero width or height does not overwrite the known size, but the listener still
        // receives it.
        if (width > 0 && height > 0) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
        if (videoListener != null) {
            videoListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        setSurface(new Surface(surfaceTexture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        // Returning true tells the TextureView that it may release the SurfaceTexture; a new
        // Surface is made when the texture becomes available again.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Releasing frees the player's native resources, and clearing the field keeps later
            // calls from reaching a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    public interface VideoListener {
        void onVideoError(String message);

        void onVideoSizeChanged(float width, float height);

        void onVideoStarted();

        void onVideoResumed();

        void onVideoPaused();

        void onVideoCompleted();

        void onVideoLoaded();

        void onVideoStopped();

        void onVolumeChanged(float volume);
    }
}
