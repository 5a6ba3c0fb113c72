/*
 * Extends the base video view with a repeated tick. Setting a player, a surface or a non-null
 * surface source queues UpdateTask, which calls onTick of the base view. Resuming, muting or
 * changing looping removes that task again. Every overridden entry point first logs a fixed string
 * and asks DexBridge whether the SDK is enabled. If it is, the work runs through a do-method
 * between startMeasure and stopMeasure of StartTimeStats; if not, only the base behaviour runs.
 * The scheduler, the task and updatePending are the state shared by the scheduling and cancelling
 * paths.
 */
package com.my.target;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Tells lint to check this class's API calls against level 14; it adds no runtime version check.
 */
@TargetApi(14)
public final class VideoBannerView extends BaseVideoView {

    /**
     * Created once per view with a period of 200 and shared by every schedule and cancel call.
     */
    @NonNull
    private DelayedExecutor scheduler;
    /**
     * Kept as one instance so that removeTask finds the same task that schedule queued.
     */
    @NonNull
    private Runnable updateTask;
    /**
     * Whether doScheduleUpdate has queued updateTask since the last cancel.
     */
    private boolean updatePending;

    public VideoBannerView(@NonNull Context context) {
        // A constructor cannot run code before its super call, so the log and the stats lookup
        // happen while the argument to this(...) is evaluated.
        this(context, beginConstructorMeasure());
    }

    /**
     * Receives the stats instance fetched before the base view was built, so the stopMeasure at
     * the end uses that same instance.
     */
    private VideoBannerView(Context context, StartTimeStats stats) {
        super(context);

        scheduler = DelayedExecutor.create(200);
        updateTask = new UpdateTask();

        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;-><init>(Landroid/content/Context;)V");
        // This first run is queued without setting updatePending, so a later scheduleUpdate still
        // queues a run of its own.
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/fc;-><init>(Landroid/content/Context;)V")) {
            scheduler.schedule(updateTask);
        }
        // stopMeasure runs whether or not the branch above was taken.
        stats.stopMeasure("Lcom/my/target/fc;-><init>(Landroid/content/Context;)V");
    }

    // Logs the constructor call before the view itself is created
    private static StartTimeStats beginConstructorMeasure() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    // Each entry point below runs its body only when SafeDK reports the SDK as enabled,
    // measuring the time spent in it.
    private void cancelUpdate() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->Q()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->Q()V");
        doCancelUpdate();
        stats.stopMeasure("Lcom/my/target/fc;->Q()V");
    }

    /**
     * Clearing the flag is what lets the next scheduleUpdate queue a run again.
     */
    private void doCancelUpdate() {
        updatePending = false;
        // Removing by the same instance given to schedule is why updateTask is a field rather than
        // created anew on each call.
        scheduler.removeTask(updateTask);
    }

    private void scheduleUpdate() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->S()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->S()V");
        doScheduleUpdate();
        stats.stopMeasure("Lcom/my/target/fc;->S()V");
    }

    /**
     * At most one run is queued at a time. updatePending stays set until cancelUpdate clears it,
     * and UpdateTask never clears it, so later calls do nothing until then.
     */
    private void doScheduleUpdate() {
        // Example: setSurface followed by setMediaPlayer queues one run, not two. After
        // resumePlayback clears the flag, the next setSurface queues a run again.
        if (!updatePending) {
            updatePending = true;
            scheduler.schedule(updateTask);
        }
    }

    /**
     * With the SDK disabled, the player still reaches the base view, just without an update being
     * scheduled. The other final wrappers below follow the same rule.
     */
    @Override
    protected final void setMediaPlayer(@NonNull MediaPlayer mediaPlayer) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->a(Landroid/media/MediaPlayer;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setMediaPlayer(mediaPlayer);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->a(Landroid/media/MediaPlayer;)V");
        doSetMediaPlayer(mediaPlayer);
        stats.stopMeasure("Lcom/my/target/fc;->a(Landroid/media/MediaPlayer;)V");
    }

    /**
     * Calling this directly skips the enabled check and the timing. scheduleUpdate still applies
     * its own check.
     */
    protected void doSetMediaPlayer(MediaPlayer mediaPlayer) {
        scheduleUpdate();
        super.setMediaPlayer(mediaPlayer);
    }

    @Override
    protected final void setSurface(@NonNull Surface surface) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->a(Landroid/view/Surface;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setSurface(surface);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->a(Landroid/view/Surface;)V");
        doSetSurface(surface);
        stats.stopMeasure("Lcom/my/target/fc;->a(Landroid/view/Surface;)V");
    }

    /**
     * Works like doSetMediaPlayer, for a surface: queue the tick, then pass the surface on.
     */
    protected void doSetSurface(Surface surface) {
        scheduleUpdate();
        super.setSurface(surface);
    }

    @Override
    protected final void setSurfaceSource(@Nullable Surface surface, @NonNull Uri source) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->a(Landroid/view/Surface;Landroid/net/Uri;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setSurfaceSource(surface, source);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->a(Landroid/view/Surface;Landroid/net/Uri;)V");
        doSetSurfaceSource(surface, source);
        stats.stopMeasure("Lcom/my/target/fc;->a(Landroid/view/Surface;Landroid/net/Uri;)V");
    }

    /**
     * A null surface is still passed on to the base view but does not schedule an update.
     */
    protected void doSetSurfaceSource(Surface surface, Uri source) {
        if (surface != null) {
            scheduleUpdate();
        }
        super.setSurfaceSource(surface, source);
    }

    @Override
    public final void resumePlayback() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->bm()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.resumePlayback();
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->bm()V");
        doResumePlayback();
        stats.stopMeasure("Lcom/my/target/fc;->bm()V");
    }

    /**
     * The pending update is dropped before playback resumes.
     */
    public void doResumePlayback() {
        // Cancelling first also clears updatePending, so a later setSurface or setMediaPlayer can
        // queue the tick anew.
        cancelUpdate();
        super.resumePlayback();
    }

    @Override
    public final void setMuted(boolean muted) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->j(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setMuted(muted);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->j(Z)V");
        doSetMuted(muted);
        stats.stopMeasure("Lcom/my/target/fc;->j(Z)V");
    }

    /**
     * Every call, whether it mutes or unmutes, also cancels the pending update and pauses
     * playback.
     */
    public void doSetMuted(boolean muted) {
        // The base view gets the muted value before the tick is cancelled and the base pause()
        // runs.
        super.setMuted(muted);
        cancelUpdate();
        pause();
    }

    @Override
    public final void setLooping(boolean looping) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fc;->k(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setLooping(looping);
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fc;->k(Z)V");
        doSetLooping(looping);
        stats.stopMeasure("Lcom/my/target/fc;->k(Z)V");
    }

    /**
     * Changing looping, like resuming, drops the pending tick and clears updatePending.
     */
    public void doSetLooping(boolean looping) {
        cancelUpdate();
        super.setLooping(looping);
    }

    /**
     * With the SDK disabled, the view measures as 0 by 0 and takes no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The check runs on every measure pass, so once the SDK reports enabled, the next layout
        // gives the view its normal size.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each run only forwards to onTick of the base view and leaves updatePending untouched.
     */
    private final class UpdateTask implements Runnable {

        private UpdateTask() {
        }

        @Override
        public final void run() {
            // How often this repeats is left to the scheduler; the run itself holds no state.
            onTick();
        }
    }
}
