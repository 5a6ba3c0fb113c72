/*
 * Wraps one MediaPlayer and tracks its lifecycle with its own flags. initPlayer must run first: it
 * creates the player and stores the flag, loading view and data source. play resets the player and
 * sets a url, and setDataSource prepares it asynchronously. The prepare, completion, error, info
 * and buffering callbacks then update the flags and the loading view and report to the
 * VideoDataSource. startPosition lets a reset and re-prepare resume at the point reached.
 */
package com.mobvista.msdk.playercommon;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.mobvista.msdk.base.utils.LogUtil;

import java.io.IOException;

/**
 * Plays one video url on a MediaPlayer into the given surface. The loading view shows while the
 * player prepares or buffers. A prepared video starts at once only while the player is in the
 * foreground.
 */
public class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "PlayerController";

    /**
     * Null before initPlayer and after release; most methods dereference it without a check.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String flag;
    private View loadingView;
    private VideoDataSource dataSource;
    private String playUrl;
    /**
     * Millisecond position applied when the next prepare completes; 0 means from the start.
     */
    private int startPosition;
    /**
     * Guards start, seek, stop and the position reads, which MediaPlayer allows only after
     * preparing.
     */
    private boolean prepared;
    private boolean preparing;
    private boolean silent;
    /**
     * Set when playback ends, so a following reset does not save the end position and the video
     * restarts from 0.
     */
    private boolean completed;
    private boolean inForeground = true;
    // buffered percentage of the video at which the loading view hides again
    private int bufferingPercent = 100;

    /**
     * Applied now and again in setDataSource, because a player reset drops its display.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void initPlayer(String flag, LinearLayout loading, VideoDataSource dataSource) {
        this.flag = flag;
        this.loadingView = loading;
        this.dataSource = dataSource;
        // Listeners are registered once; calling initPlayer again only replaces the flag, loading
        // view and data source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    /**
     * Prepares the url and plays it from mills once prepared.
     */
    public void play(String url, int mills) throws IOException {
        // MediaPlayer accepts a data source only in its idle state, so reset comes first. The
        // position that reset saves is then overwritten by mills.
        reset();
        playUrl = url;
        startPosition = mills;
        setDataSource();
    }

    /**
     * Sets the last url again on a reset player and prepares it; playback goes on where it was.
     */
    public void setDataSource() throws IOException {
        // Without a url set by play, nothing is prepared.
        if (playUrl == null) {
            return;
        }
        mediaPlayer.setDataSource(playUrl);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        // Volume is reapplied so that a muted state carries over to the new source.
        applyVolume();
        showLoading(true);
        preparing = true;
        // prepareAsync returns at once; onPrepared or onError follows later on the player's
        // callback thread.
        mediaPlayer.prepareAsync();
    }

    /**
     * Returns the player to its idle state, keeping the position reached.
     */
    public void reset() {
        // Example: reset while playing at 12000 ms stores 12000, so the next setDataSource resumes
        // there.
        if (prepared && !completed) {
            startPosition = mediaPlayer.getCurrentPosition();
        }
        prepared = false;
        preparing = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void initBufferingParam(int percent) {
        bufferingPercent = percent;
    }

    public boolean hasPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /**
     * Playing, or preparing to play.
     */
    public boolean isActive() {
        return preparing || isPlaying();
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void start() {
        // Clearing completed lets a later reset save the position again.
        if (prepared && !mediaPlayer.isPlaying()) {
            completed = false;
            mediaPlayer.start();
        }
    }

    public void start(int mills) {
        // When not yet prepared, both the seek and the start are ignored.
        seekTo(mills);
        start();
    }

    public void seekTo(int mills) {
        if (prepared) {
            mediaPlayer.seekTo(mills);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * After stop, prepared is false, so start and seek do nothing until reset and setDataSource
     * prepare again.
     */
    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    /**
     * After release, initPlayer must run again before play or setDataSource.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        preparing = false;
    }

    public int getCurPosition() {
        // Returns 0 before preparing or after an error, not a stale position.
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isSilent() {
        return silent;
    }

    public void openSound() {
        silent = false;
        applyVolume();
    }

    public void closeSound() {
        silent = true;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = silent ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        completed = false;
        showLoading(false);
        // Example: startPosition 12000 seeks to 12 s before starting; 0 plays from the beginning.
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        // In the background the video stays prepared but paused; start() plays it later.
        if (inForeground) {
            mp.start();
        }
        if (dataSource != null) {
            dataSource.onPlayPrepared(flag);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished video restarts from the beginning on the next prepare.
        startPosition = 0;
        completed = true;
        if (dataSource != null) {
            dataSource.onPlayCompleted(flag);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.debug(TAG, "player error what=" + what + " extra=" + extra);
        // Both flags are cleared, so a following reset keeps the last saved position instead of
        // reading the player.
        prepared = false;
        preparing = false;
        showLoading(false);
        if (dataSource != null) {
            dataSource.onPlayError(flag, "what=" + what + " extra=" + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoading(true);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            showLoading(false);
        }
        // Returning false leaves other info events unhandled.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Example: with the default 100, the view hides only once the whole video is buffered;
        // after initBufferingParam(30) it hides at 30 percent.
        if (percent >= bufferingPercent) {
            showLoading(false);
        }
    }
}
