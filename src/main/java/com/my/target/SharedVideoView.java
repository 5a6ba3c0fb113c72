/*
 * A single video view is shared by all video banners. obtain returns the softly held instance, or
 * builds a new one, and binds it to the calling controller after telling the previously bound
 * controller that it lost the view. release unbinds a controller only if it is still the bound
 * one. Each entry point first asks DexBridge whether the SDK is enabled; if so, it times the call
 * with StartTimeStats and delegates to an apply method holding the logic. Surface and player
 * changes queue a delayed updateTask, mute, stop and pause cancel it, and updateScheduled prevents
 * duplicate queuing.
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

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Shared video view for video banners, bound to one controller at a time.
 */
@TargetApi(14)
public final class SharedVideoView extends BaseVideoView {

    /**
     * One Runnable per view, created once, so the object passed to schedule is the same one later
     * passed to removeTask.
     */
    @NonNull
    private Runnable updateTask = new UpdateTask();
    /**
     * Each view has its own executor, so cancelling here affects only this view's queued update.
     */
    @NonNull
    private DelayedExecutor delayedExecutor = DelayedExecutor.create(200);
    /**
     * Keeps scheduleUpdate from queuing updateTask twice; only applyCancelUpdate clears it.
     */
    private boolean updateScheduled;

    /**
     * Holds the single shared view softly, so it can be collected and later recreated by
     * applyObtain.
     */
    @Nullable
    private static SoftReference<SharedVideoView> instanceRef;

    /**
     * Weak, so binding does not keep a controller alive; at most one controller is bound at a
     * time.
     */
    @Nullable
    private static WeakReference<com.my.target.core.controllers.AdController> controllerRef;

    /**
     * Runs update on the enclosing view once per queuing and does not requeue itself, so another
     * update needs a cancel followed by a new scheduleUpdate.
     */
    private final class UpdateTask implements Runnable {
        private UpdateTask() {}

        @Override
        public final void run() {
            // Every run is logged; with the SDK disabled it ends here without calling update and
            // without touching updateScheduled.
            Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->a(Lcom/my/target/cv;)V");
            if(!DexBridge.isSDKEnabled("com.my.target"))
                return;

            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/cv;->a(Lcom/my/target/cv;)V");
            // Running the task leaves updateScheduled set, so later scheduleUpdate calls do
            // nothing until a cancel resets it.
            applyUpdate(SharedVideoView.this);
            instance.stopMeasure("Lcom/my/target/cv;->a(Lcom/my/target/cv;)V");
        }
    }

    /**
     * Static helper so UpdateTask can call update on the enclosing view.
     */
    static void applyUpdate(SharedVideoView obj)
    {
        // update is not defined in this class, so it is the inherited method; this class only
        // decides when it runs.
        obj.update();
    }

    @NonNull
    public static SharedVideoView applyObtain(final com.my.target.core.controllers.AdController controller, final Context context)
    {
        SharedVideoView videoView = null;

        if (instanceRef != null) {
            // get yields null once the collector has cleared the view, which leads to building a
            // new one below.
            videoView = instanceRef.get();

            // an instance created for another context gets muted
            if (videoView != null && videoView.getContext() != context)
            {
                // setMuted is this class's override, so with the SDK enabled it also cancels any
                // queued update and resets updateScheduled before muting.
                videoView.setMuted(true);
            }
        }

        // A view from another context is still reused; a new one is built only when none exists or
        // it was collected.
        if (videoView == null) {
            // A new view queues its first update from its constructor.
            videoView = new SharedVideoView(context);
        }

        // Re-wrapped on every call, even when the same view is reused.
        instanceRef = new SoftReference<>(videoView);

        // Skipped on the first obtain, when nothing has been bound yet.
        if (controllerRef != null)
        {
            // The old controller is unbound before it is told; it is told even when it equals the
            // new controller, which is rebound right after.
            final com.my.target.core.controllers.AdController oldController = controllerRef.get();
            // The binding is cleared before onVideoViewLost runs, so a release or obtain made from
            // inside that callback finds no bound controller.
            controllerRef.clear();
            controllerRef = null;
            if (oldController != null)
                oldController.onVideoViewLost();
        }

        // May wrap null, since obtain accepts a null controller.
        controllerRef = new WeakReference<>(controller);
        return videoView;
    }

    public static void applyRelease(com.my.target.core.controllers.AdController controller)
    {
        // Identity check: a controller that was already replaced cannot unbind the current one.
        if (controllerRef != null && controllerRef.get() == controller)
        {
            // Only the binding is dropped; the shared view is kept, and the next obtain finds no
            // controller to notify.
            controllerRef.clear();
            controllerRef = null;
        }
    }

    /**
     * Holds the construction work. The one-argument constructor runs it and then calls
     * stopMeasure, even when this body returned early.
     */
    private SharedVideoView(Context context, StartTimeStats analytics_start)
    {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;-><init>(Landroid/content/Context;)V");
        // With the SDK disabled, the view is built but no first update is queued.
        if(!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/cv;-><init>(Landroid/content/Context;)V"))
            return;

        // Queued without setting updateScheduled, so one later scheduleUpdate may queue a second
        // run.
        delayedExecutor.schedule(updateTask);
    }

    public void applyMuted(boolean value)
    {
        // The pending update is cancelled before the base mute takes effect.
        cancelUpdate();
        super.setMuted(value);
    }

    public void applyStop()
    {
        // Same order as applyMuted: cancel first, then the base stop.
        cancelUpdate();
        super.stop();
    }

    public void applyPaused(boolean value)
    {
        super.setPaused(value);

        // The pending update is dropped after the paused state is applied, before pause() runs
        // when pausing.
        cancelUpdate();
        // pause runs only when pausing; setPaused(false) only updates the base state.
        if (value) pause();
    }

    protected void applySurface(Surface surface)
    {
        // Queued before the base call. If updateScheduled is already set nothing new is queued, so
        // setSurface followed by setMediaPlayer queues one update, not two.
        scheduleUpdate();
        super.setSurface(surface);
    }

    protected void applySurfaceSource(Surface surface, Uri uri)
    {
        // A null surface is passed on without scheduling an update.
        if (surface != null) scheduleUpdate();
        super.setSurfaceSource(surface, uri);
    }

    protected void applyMediaPlayer(MediaPlayer mediaPlayer)
    {
        scheduleUpdate();
        super.setMediaPlayer(mediaPlayer);
    }

    private void applyCancelUpdate()
    {
        updateScheduled = false;
        // Resetting the flag lets the next scheduleUpdate queue again.
        delayedExecutor.removeTask(updateTask);
    }

    private void applyScheduleUpdate()
    {
        // A cancel in between resets the flag: setSurface, then stop, then setSurface queues
        // twice, with the first queued run removed by the stop.
        if (!updateScheduled) {
            updateScheduled = true;
            delayedExecutor.schedule(updateTask);
        }
    }

    /**
     * Used only by applyObtain; it chains to the two-argument constructor and then closes the
     * timing that constructor started.
     */
    private SharedVideoView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/cv;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Returns the recently created instance of video view, or a new one, and binds it to the controller.
     * @param controller - controller to bind the video view to
     * @param context - Context to be used for creation
     * @return new or recently created video banner view
     */
    @NonNull
    public static SharedVideoView obtain(@Nullable com.my.target.core.controllers.AdController controller, @NonNull final Context context)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->b(Lcom/my/target/core/controllers/a;Landroid/content/Context;)Lcom/my/target/cv;");
        // With the SDK disabled, this returns DexBridge's generated object cast to this class; no
        // controller is bound and none is told of a loss.
        if(!DexBridge.isSDKEnabled("com.my.target"))
            return (SharedVideoView)DexBridge.generateEmptyObject("Lcom/my/target/cv;");

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->b(Lcom/my/target/core/controllers/a;Landroid/content/Context;)Lcom/my/target/cv;");
        // The timing brackets all of applyObtain, including any onVideoViewLost callback it makes.
        SharedVideoView localVideoBannerView = applyObtain(controller, context);
        instance.stopMeasure("Lcom/my/target/cv;->b(Lcom/my/target/core/controllers/a;Landroid/content/Context;)Lcom/my/target/cv;");
        return localVideoBannerView;
    }

    /**
     * Releases the provided controller if the video view is currently bound to it.
     * @param controller controller to release video view
     */
    public static void release(@Nullable com.my.target.core.controllers.AdController controller)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->o(Lcom/my/target/core/controllers/a;)V");
        // A disabled SDK leaves the current binding untouched.
        if(!DexBridge.isSDKEnabled("com.my.target"))
            return;

        // Timed only while the SDK is enabled. Because a disabled SDK keeps the binding, this
        // controller may still be told of a loss by a later obtain.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->o(Lcom/my/target/core/controllers/a;)V");
        applyRelease(controller);
        instance.stopMeasure("Lcom/my/target/cv;->o(Lcom/my/target/core/controllers/a;)V");
    }

    private void cancelUpdate()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->x()V");
        // Skipped when disabled, so updateScheduled keeps its value.
        if(!DexBridge.isSDKEnabled("com.my.target"))
            return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->x()V");
        applyCancelUpdate();
        instance.stopMeasure("Lcom/my/target/cv;->x()V");
    }

    private void scheduleUpdate()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->y()V");
        // As with cancelUpdate, a disabled SDK leaves both the flag and the executor queue as they
        // are.
        if(!DexBridge.isSDKEnabled("com.my.target"))
            return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->y()V");
        applyScheduleUpdate();
        instance.stopMeasure("Lcom/my/target/cv;->y()V");
    }

    @Override
    protected final void setMediaPlayer(@NonNull MediaPlayer mediaPlayer) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->a(Landroid/media/MediaPlayer;)V");
        // When the SDK is disabled the base behaviour runs without any update scheduling or
        // cancelling; the other overrides below follow the same rule.
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.setMediaPlayer(mediaPlayer);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->a(Landroid/media/MediaPlayer;)V");
        applyMediaPlayer(mediaPlayer);
        instance.stopMeasure("Lcom/my/target/cv;->a(Landroid/media/MediaPlayer;)V");
    }

    @Override
    protected final void setSurface(@NonNull Surface surface) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->a(Landroid/view/Surface;)V");
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.setSurface(surface);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->a(Landroid/view/Surface;)V");
        applySurface(surface);
        instance.stopMeasure("Lcom/my/target/cv;->a(Landroid/view/Surface;)V");
    }

    @Override
    protected final void setSurfaceSource(@Nullable Surface surface, @NonNull Uri videoUri) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->a(Landroid/view/Surface;Landroid/net/Uri;)V");
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.setSurfaceSource(surface, videoUri);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->a(Landroid/view/Surface;Landroid/net/Uri;)V");
        applySurfaceSource(surface, videoUri);
        instance.stopMeasure("Lcom/my/target/cv;->a(Landroid/view/Surface;Landroid/net/Uri;)V");
    }

    @Override
    public final void stop() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->bm()V");
        // Follows the same disabled-SDK rule as the other overrides: the base stop runs with no
        // cancel.
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.stop();
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->bm()V");
        applyStop();
        instance.stopMeasure("Lcom/my/target/cv;->bm()V");
    }

    @Override
    public final void setPaused(boolean value) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->j(Z)V");
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.setPaused(value);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->j(Z)V");
        applyPaused(value);
        instance.stopMeasure("Lcom/my/target/cv;->j(Z)V");
    }

    @Override
    public final void setMuted(boolean value) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cv;->k(Z)V");
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.setMuted(value);
            return;
        }

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cv;->k(Z)V");
        applyMuted(value);
        instance.stopMeasure("Lcom/my/target/cv;->k(Z)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            // While the SDK is disabled the view measures as 0 by 0.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
