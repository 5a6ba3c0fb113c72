/*
 * Hosts a BaseVideoView inside a RelativeLayout and offers it to callers as an InstreamAdPlayer.
 * Control calls such as play, pause, resume, stop and volume are passed on to the engine. Events
 * from the engine come back through the VideoListener callbacks and are relayed to an optional
 * AdPlayerListener. Each public method checks that the SDK is enabled, times itself with
 * StartTimeStats, and hands off to a do-prefixed method that holds the logic. The width and height
 * given to playAdVideo are kept for onMeasure, which sizes the view to the video's aspect ratio,
 * while the paused and videoStarted flags filter which engine events reach the listener.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.instreamads.InstreamAdPlayer;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Every entry point is logged and measured by SafeDK and does nothing while the SDK is disabled.
public final class InstreamVideoView extends RelativeLayout implements BaseVideoView.VideoListener, InstreamAdPlayer
{


    /**
     * Holds the engine that plays the video and receives every forwarded control call. It is
     * assigned only in the constructor, and only while the SDK is enabled.
     */
    @NonNull
    private BaseVideoView videoEngine;
    /**
     * Holds the video's own pixel size, stored by each playAdVideo call. Both stay zero until the
     * first play, and a zero in either makes onMeasure fall back to default measuring.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Receives the relayed ad events; while null, every event from the engine is dropped.
     */
    @Nullable
    private AdPlayerListener adPlayerListener;

    /**
     * Set by each pause callback and cleared by the first resume after it, so onAdVideoResumed is
     * reported only when a pause came before it.
     */
    private boolean paused;
    /**
     * Reset by each playAdVideo so that onAdVideoStarted reaches the listener at most once per
     * video, even if the engine reports a start more than once.
     */
    private boolean videoStarted;

    /**
     * Builds its own engine from the same context and passes it to the two-argument constructor.
     */
    private InstreamVideoView(@NonNull Context context)
    {
        this(context, new BaseVideoView(context));
    }

    /**
     * Also lets a caller supply the engine. The StartTimeStats instance is fetched before the
     * enabled check so that the stopMeasure call at the end runs in both branches.
     */
    @VisibleForTesting
    private InstreamVideoView(@NonNull Context context, @NonNull BaseVideoView videoEngine)
    {
        super(context, null, 0);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;-><init>(Landroid/content/Context;Lcom/my/target/cc;)V");
        StartTimeStats instance = StartTimeStats.getInstance();

        // the video view is only set up while the SDK is enabled
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/fr;-><init>(Landroid/content/Context;Lcom/my/target/cc;)V"))
        {
            this.videoEngine = videoEngine;
            // Registers this view as the engine's listener, which routes engine events into the
            // on-prefixed callbacks below.
            this.videoEngine.setVideoListener(this);

            // Lays the engine out full width, with its height wrapping its content, centred inside
            // this layout; the -1 passed to addRule is RelativeLayout's TRUE value.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            // add ad video view
            if (videoEngine != null)
            {
                addView(videoEngine, layoutParams);
            }
        }
        instance.stopMeasure("Lcom/my/target/fr;-><init>(Landroid/content/Context;Lcom/my/target/cc;)V");
    }

    /**
     * The byte argument is ignored here, and the char argument below is ignored too; both
     * constructors only lead to the single-argument one.
     */
    public InstreamVideoView(@NonNull Context context, byte b)
    {
        this(context, '\0');
    }

    private InstreamVideoView(@NonNull Context context, char c)
    {
        this(context);
    }

    @Override
    public void playAdVideo(@NonNull Uri videoUri, int videoWidth, int videoHeight, float position)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->playAdVideo(Landroid/net/Uri;IIF)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->playAdVideo(Landroid/net/Uri;IIF)V");
        doPlayAdVideo(videoUri, videoWidth, videoHeight, position);
        instance.stopMeasure("Lcom/my/target/fr;->playAdVideo(Landroid/net/Uri;IIF)V");
    }

    /**
     * Starts the video through the public three-argument playAdVideo, which repeats the enabled
     * check and the timing, and then seeks. The seek target is the position times 1000, cut to an
     * int, so 2.5 becomes 2500 and 0.0019 becomes 1.
     */
    public void doPlayAdVideo(Uri videoUri, int videoWidth, int videoHeight, float position)
    {
        playAdVideo(videoUri, videoWidth, videoHeight);
        videoEngine.seekTo((int) (position * 1000));
    }

    @Override
    public void playAdVideo(@NonNull Uri videoUri, int videoWidth, int videoHeight)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->playAdVideo(Landroid/net/Uri;II)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->playAdVideo(Landroid/net/Uri;II)V");
        doPlayAdVideo(videoUri, videoWidth, videoHeight);
        instance.stopMeasure("Lcom/my/target/fr;->playAdVideo(Landroid/net/Uri;II)V");
    }

    /**
     * Stores the size for onMeasure and clears videoStarted before handing the URI to the engine,
     * so that the start event of this new video is reported.
     */
    public void doPlayAdVideo(Uri videoUri, int videoWidth, int videoHeight)
    {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        videoStarted = false;
        videoEngine.playVideo(videoUri);
    }

    @Override
    public float getAdVideoDuration()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->getAdVideoDuration()F");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->getAdVideoDuration()F");
        float duration = doGetAdVideoDuration();
        instance.stopMeasure("Lcom/my/target/fr;->getAdVideoDuration()F");
        return duration;
    }

    /**
     * Returns the duration exactly as the engine reports it, with no conversion.
     */
    public float doGetAdVideoDuration()
    {
        return videoEngine.getVideoDuration();
    }

    @Override
    public float getAdVideoPosition()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->getAdVideoPosition()F");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return 0.0F;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->getAdVideoPosition()F");
        float position = doGetAdVideoPosition();
        instance.stopMeasure("Lcom/my/target/fr;->getAdVideoPosition()F");
        return position;
    }

    /**
     * Reports the engine's elapsed time as the current playback position.
     */
    public float doGetAdVideoPosition()
    {
        return videoEngine.getTimeElapsed();
    }

    @Nullable
    @Override
    public AdPlayerListener getAdPlayerListener()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->getAdPlayerListener()Lcom/my/target/instreamads/InstreamAdPlayer$AdPlayerListener;");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/fr;->getAdPlayerListener()Lcom/my/target/instreamads/InstreamAdPlayer$AdPlayerListener;");
        AdPlayerListener listener = doGetAdPlayerListener();
        instance.stopMeasure("Lcom/my/target/fr;->getAdPlayerListener()Lcom/my/target/instreamads/InstreamAdPlayer$AdPlayerListener;");
        return listener;
    }

    @Nullable
    public AdPlayerListener doGetAdPlayerListener()
    {
        return adPlayerListener;
    }

    @Override
    public void setAdPlayerListener(@Nullable AdPlayerListener adPlayerListener)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->setAdPlayerListener(Lcom/my/target/instreamads/InstreamAdPlayer$AdPlayerListener;)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/fr;->setAdPlayerListener(Lcom/my/target/instreamads/InstreamAdPlayer$AdPlayerListener;)V");
        doSetAdPlayerListener(adPlayerListener);
        instance.stopMeasure("Lcom/my/target/fr;->setAdPlayerListener(Lcom/my/target/instreamads/InstreamAdPlayer$AdPlayerListener;)V");
    }

    /**
     * Replaces any earlier listener; passing null stops all event delivery.
     */
    public void doSetAdPlayerListener(AdPlayerListener adPlayerListener)
    {
        this.adPlayerListener = adPlayerListener;
    }

    @Override
    public void destroy()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->destroy()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->destroy()V");
        doDestroy();
        instance.stopMeasure("Lcom/my/target/fr;->destroy()V");
    }

    /**
     * Stops the engine in the same way as stopAdVideo; the listener and the stored size are left
     * as they are.
     */
    public void doDestroy()
    {
        videoEngine.stopVideo(true);
    }

    @Override
    public void setVolume(float volume)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->setVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->setVolume(F)V");
        doSetVolume(volume);
        instance.stopMeasure("Lcom/my/target/fr;->setVolume(F)V");
    }

    public void doSetVolume(float volume)
    {
        videoEngine.setVolume(volume);
    }

    @NonNull
    @Override
    public View getView()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->getView()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            // While the SDK is disabled, returns a new empty View built from SafeDK's application
            // context instead of this layout, so callers still get a non-null view.
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->getView()Landroid/view/View;");
        View view = doGetView();
        instance.stopMeasure("Lcom/my/target/fr;->getView()Landroid/view/View;");
        return view;
    }

    @NonNull
    public View doGetView()
    {
        // Returns this layout, which holds the engine as its child.
        return this;
    }

    @Override
    public void onVideoError(String message)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->L(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->L(Ljava/lang/String;)V");
        doOnVideoError(message);
        instance.stopMeasure("Lcom/my/target/fr;->L(Ljava/lang/String;)V");
    }

    /**
     * Passes the message through unchanged; the paused and started flags are not touched.
     */
    public void doOnVideoError(String message)
    {
        if (adPlayerListener != null)
        {
            adPlayerListener.onAdVideoError(message);
        }
    }

    @Override
    public void onVideoSizeChanged(final float widthMeasureSpec, final float heightMeasureSpec)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->b(FF)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->b(FF)V");
        doOnVideoSizeChanged(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/my/target/fr;->b(FF)V");
    }

    /**
     * Size reports from the engine are ignored; layout relies only on the size given to
     * playAdVideo.
     */
    public void doOnVideoSizeChanged(float widthMeasureSpec, float heightMeasureSpec)
    {
    }

    @Override
    public void onVideoStarted()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->br()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->br()V");
        doOnVideoStarted();
        instance.stopMeasure("Lcom/my/target/fr;->br()V");
    }

    /**
     * If no listener is set when the start arrives, videoStarted stays false, so a later start
     * event can still be reported once a listener is attached.
     */
    public void doOnVideoStarted()
    {
        if (!videoStarted && adPlayerListener != null)
        {
            adPlayerListener.onAdVideoStarted();
            videoStarted = true;
        }
    }

    @Override
    public void onVideoResumed()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->bs()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->bs()V");
        doOnVideoResumed();
        instance.stopMeasure("Lcom/my/target/fr;->bs()V");
    }

    /**
     * paused is cleared even when there is no listener, so a pause followed by a resume is never
     * reported as resumed twice.
     */
    public void doOnVideoResumed()
    {
        if (paused)
        {
            if (adPlayerListener != null)
            {
                adPlayerListener.onAdVideoResumed();
            }
            paused = false;
        }
    }

    @Override
    public void onVideoPaused()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->bt()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->bt()V");
        doOnVideoPaused();
        instance.stopMeasure("Lcom/my/target/fr;->bt()V");
    }

    /**
     * paused is set before the listener is notified, and it is set even without a listener, so a
     * listener attached later still gets the matching resume.
     */
    public void doOnVideoPaused()
    {
        paused = true;
        if (adPlayerListener != null)
        {
            adPlayerListener.onAdVideoPaused();
        }
    }

    @Override
    public void onVideoCompleted()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->bv()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->bv()V");
        doOnVideoCompleted();
        instance.stopMeasure("Lcom/my/target/fr;->bv()V");
    }

    /**
     * Completion changes neither flag; only a new playAdVideo resets videoStarted.
     */
    public void doOnVideoCompleted()
    {
        if (adPlayerListener != null)
        {
            adPlayerListener.onAdVideoCompleted();
        }
    }

    @Override
    public void onVideoLoaded()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->bu()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->bu()V");
        doOnVideoLoaded();
        instance.stopMeasure("Lcom/my/target/fr;->bu()V");
    }

    /**
     * The loaded event is taken in but not passed on to the listener.
     */
    public void doOnVideoLoaded()
    {
    }

    @Override
    public void onVideoStopped()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->bq()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->bq()V");
        doOnVideoStopped();
        instance.stopMeasure("Lcom/my/target/fr;->bq()V");
    }

    public void doOnVideoStopped()
    {
        if (adPlayerListener != null)
        {
            adPlayerListener.onAdVideoStopped();
        }
    }

    @Override
    public void onVolumeChanged(float volume)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->e(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->e(F)V");
        doOnVolumeChanged(volume);
        instance.stopMeasure("Lcom/my/target/fr;->e(F)V");
    }

    public void doOnVolumeChanged(float volume)
    {
        if (adPlayerListener != null)
        {
            adPlayerListener.onVolumeChanged(volume);
        }
    }

    @Override
    public void pauseAdVideo()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->pauseAdVideo()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->pauseAdVideo()V");
        doPauseAdVideo();
        instance.stopMeasure("Lcom/my/target/fr;->pauseAdVideo()V");
    }

    /**
     * Only asks the engine to pause; the listener hears of the pause only when the engine calls
     * onVideoPaused back.
     */
    public void doPauseAdVideo()
    {
        videoEngine.pause();
    }

    @Override
    public void resumeAdVideo()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->resumeAdVideo()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->resumeAdVideo()V");
        doResumeAdVideo();
        instance.stopMeasure("Lcom/my/target/fr;->resumeAdVideo()V");
    }

    /**
     * Only asks the engine to resume; onAdVideoResumed follows only if the engine calls back and
     * paused is set.
     */
    public void doResumeAdVideo()
    {
        videoEngine.resume();
    }

    @Override
    public void stopAdVideo()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->stopAdVideo()V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->stopAdVideo()V");
        doStopAdVideo();
        instance.stopMeasure("Lcom/my/target/fr;->stopAdVideo()V");
    }

    /**
     * Passes true to stopVideo, the same argument destroy uses.
     */
    public void doStopAdVideo()
    {
        videoEngine.stopVideo(true);
    }

    /**
     * While disabled, the default measuring still runs first, and then the size is forced to 0 by
     * 0 so the view takes up no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->onMeasure(II)V");
        doOnMeasure(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/my/target/fr;->onMeasure(II)V");
    }

    /**
     * Fits the view to the video's aspect ratio inside the limits from the parent, then measures
     * the children at that exact size.
     */
    protected void doOnMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // UNSPECIFIED is treated as AT_MOST with the size that came with it, so after this point
        // only EXACTLY and AT_MOST remain.
        if (modeWidth == MeasureSpec.UNSPECIFIED)
        {
            modeWidth = MeasureSpec.AT_MOST;
        }
        if (modeHeight == MeasureSpec.UNSPECIFIED)
        {
            modeHeight = MeasureSpec.AT_MOST;
        }

        if ((videoHeight == 0) || (videoWidth == 0))
        {
            // Falls back using the original specs, not the adjusted modes, so an UNSPECIFIED spec
            // reaches the parent class unchanged.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }


        float videoRatio = (float) videoWidth / videoHeight;
        // A zero height gives a ratio of 0, which steers the AT_MOST case into its width-driven
        // branch below.
        float playerRatio = (sizeHeight == 0) ? 0 : (float) sizeWidth / sizeHeight;

        int width = sizeWidth;
        int height = sizeHeight;
        if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY)
        {
            width = sizeWidth;
            height = sizeHeight;
        }
        else if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.AT_MOST)
        {
            if (videoRatio < playerRatio)
            {
                int tempWidth = Math.round(sizeHeight * videoRatio);
                if (sizeWidth > 0 && tempWidth > sizeWidth)
                {
                    width = sizeWidth;
                    height = Math.round(sizeWidth / videoRatio);
                }
                else
                {
                    width = tempWidth;
                    height = sizeHeight;
                }
            }
            else
            {
                int tempHeight = Math.round(width / videoRatio);
                if (sizeHeight > 0 && tempHeight > sizeHeight)
                {
                    width = Math.round(sizeHeight * videoRatio);
                    height = sizeHeight;
                }
                else
                {
                    width = sizeWidth;
                    height = tempHeight;
                }
            }
        }
        else if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.AT_MOST)
        {
            int tempHeight = Math.round(width / videoRatio);
            if (sizeHeight > 0 && tempHeight > sizeHeight)
            {
                width = Math.round(sizeHeight * videoRatio);
                height = sizeHeight;
            }
            else
            {
                width = sizeWidth;
                height = tempHeight;
            }
        }
        else if (modeWidth == MeasureSpec.AT_MOST && modeHeight == MeasureSpec.EXACTLY)
        {
            int tempWidth = Math.round(sizeHeight * videoRatio);
            if (sizeWidth > 0 && tempWidth > sizeWidth)
            {
                width = sizeWidth;
                height = Math.round(sizeWidth / videoRatio);
            }
            else
            {
                width = tempWidth;
                height = sizeHeight;
            }
        }
        else
        {
            width = 0;
            height = 0;
        }
        // Passing the result as EXACTLY makes RelativeLayout measure the centred engine inside
        // exactly this box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Returns the width last given to playAdVideo, or 0 before any play or while the SDK is
     * disabled.
     */
    @VisibleForTesting
    int getPlaceholderWidth()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->getPlaceholderWidth()I");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->getPlaceholderWidth()I");
        int placeholderWidth = doGetPlaceholderWidth();
        instance.stopMeasure("Lcom/my/target/fr;->getPlaceholderWidth()I");
        return placeholderWidth;
    }

    @VisibleForTesting
    int doGetPlaceholderWidth()
    {
        return videoWidth;
    }

    /**
     * Returns the height last given to playAdVideo, or 0 before any play or while the SDK is
     * disabled.
     */
    @VisibleForTesting
    int getPlaceholderHeight()
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fr;->getPlaceholderHeight()I");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/fr;->getPlaceholderHeight()I");
        int placeholderHeight = doGetPlaceholderHeight();
        instance.stopMeasure("Lcom/my/target/fr;->getPlaceholderHeight()I");
        return placeholderHeight;
    }

    @VisibleForTesting
    int doGetPlaceholderHeight()
    {
        return videoHeight;
    }

}
