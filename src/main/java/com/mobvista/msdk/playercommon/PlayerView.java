/*
 * Hosts a SurfaceView inside an inflated layout and forwards playback commands to a
 * PlayerController, deciding when to start or resume from surface and activity lifecycle flags.
 * Construction inflates the layout, adds the SurfaceView and creates the controller; a caller must
 * then pass a non-empty URL to initVFPData before playVideo will do anything. Surface callbacks
 * set pendingStart, surfaceLost and interrupted, and onResume, surfaceChanged and
 * coverUnlockResume read them to choose between resuming a prepared player and replaying from 0
 * ms. Nearly every operation is a pair: a public wrapper that returns a default (nothing, false or
 * 0) when DexBridge reports the SDK disabled and otherwise times a matching Impl method with
 * StartTimeStats.
 */
package com.mobvista.msdk.playercommon;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.utils.ResourceUtil;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * 播放器View
 */
public class PlayerView extends LinearLayout {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    public static final String TAG = "PlayerView";
    
    /**
     * Receives the SurfaceView from addSurfaceViewImpl and is emptied by removeSurfaceImpl; stays
     * null if the layout or this id could not be found, in which case addSurfaceViewImpl and
     * removeSurfaceImpl throw and swallow the error.
     */
    private LinearLayout surfaceContainer;//surfaceView容器
    /**
     * Not shown by this class directly; it is handed to the controller in initVFPDataImpl.
     */
    private LinearLayout loadingLayout;//加载视图容器


    /**
     * 播放控制器
     */
    private PlayerController playerController;
    /**
     * Set only by a successful initVFPDataImpl and passed to the controller on every playVideo
     * call.
     */
    private String playUrl;// 播放url
    /**
     * Starts as the new SurfaceView's holder and is replaced by the holder delivered to
     * surfaceCreated, which is the one the controller receives.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Becomes true only after initVFPDataImpl succeeds and is never reset; playVideoImpl refuses
     * to play while it is false.
     */
    private boolean vfpInitialized = false;// vfp是否初始化
    /**
     * True from construction until the first surfaceCreated and never set back; onResumeImpl will
     * not start playback while it is true.
     */
    private boolean pendingStart = true;// surface是否尚未创建
    /**
     * Set by surfaceDestroyed and cleared at the end of every surfaceChanged; while true,
     * onResumeImpl leaves resuming to surfaceChanged.
     */
    private boolean surfaceLost = false;// 是否短暂丢失surface
    /**
     * Written only by setIsCoveredImpl; while true, surfaceChanged does not resume playback after
     * the surface returns.
     */
    private boolean covered = false;// 此播放器是否被覆盖
    /**
     * Set when the surface is destroyed and cleared by a play or setDataSource call that does not
     * throw; coverUnlockResumeImpl uses it to choose between continuing with start() and replaying
     * from 0 ms.
     */
    private boolean interrupted = false;// 播放是否被打断


    /**
     * Code-only constructor; the private overload starts the timing and this one stops it once
     * construction has finished.
     */
    public PlayerView(Context context) {
    	this(context, StartTimeStats.getInstance());
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * While the SDK is disabled the view reports a 0 x 0 size, so it takes no room in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	if (!DexBridge.isSDKEnabled("com.mobvista")) {
            this.setMeasuredDimension ( 0 , 0 );
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The StartTimeStats argument only makes this signature differ from the public one; if the SDK
     * is disabled, initView is skipped and the views and controller stay null.
     */
    private PlayerView(Context context, StartTimeStats statTimer) {
        super(context);
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        initView();
    }

	/**
	 * Constructor used when the view is inflated from XML; it pairs with the private overload
	 * below the same way the code-only constructor does.
	 */
	public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, StartTimeStats.getInstance());
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	private PlayerView(Context context, AttributeSet attrs, StartTimeStats statTimer) {
		super(context, attrs);
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/playercommon/PlayerView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
		initView();
    }

    // SafeDK entry: skipped while the SDK is disabled, otherwise timed around the real work
    private void initView() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->a()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->a()V");
        initViewImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->a()V");
    }

    /**
     * Looks up the layout and ids by name through ResourceUtil, adds the SurfaceView before
     * attaching the layout, then creates the controller. Any exception before the controller is
     * created leaves playerController null, which is why the Impl methods check it; if inflate
     * returns null the controller is still created but no views exist.
     */
    private void initViewImpl() {
        try {
            int layoutId = ResourceUtil
                    .getResourceId(getContext(),"mobvista_playercommon_player_view", "layout");
            View playView = LayoutInflater
                    .from(getContext()).inflate(layoutId, null);
            if (playView != null) {
                surfaceContainer = (LinearLayout) playView
                        .findViewById(ResourceUtil.getResourceId(getContext(),"mobvista_playercommon_ll_sur_container", "id"));
                loadingLayout = (LinearLayout) playView
                        .findViewById(ResourceUtil.getResourceId(getContext(),"mobvista_playercommon_ll_loading", "id"));
                // Must follow the surfaceContainer lookup, since addSurfaceViewImpl adds into that
                // container.
                addSurfaceView();
                // The layout was inflated with a null root, so explicit MATCH_PARENT sizes are
                // given here to fill this view.
                addView(playView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            }
            playerController = new PlayerController();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call adds another SurfaceView and registers another callback, so after removeSurface a
     * fresh surface can be attached and its callbacks drive the same flags.
     */
    public void addSurfaceView() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->addSurfaceView()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->addSurfaceView()V");
        addSurfaceViewImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->addSurfaceView()V");
    }

    /**
     * Builds a new SurfaceView, configures its holder and registers the callback before attaching
     * it, so the first surfaceCreated is not missed.
     */
    public void addSurfaceViewImpl() {
        try {
            LogUtil.debug(TAG, "addSurfaceView");
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceHolder = surfaceView.getHolder();
            // SURFACE_TYPE_PUSH_BUFFERS is deprecated on Android and ignored on API 11 and above,
            // where the type is set automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Keeps the display awake for as long as this surface is shown.
            surfaceHolder.setKeepScreenOn(true);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceContainer.addView(surfaceView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Links the surface lifecycle to the flags above; Android calls surfaceCreated, then
     * surfaceChanged at least once, and surfaceDestroyed when the surface goes away.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            try {
                LogUtil.debug(TAG, "surfaceCreated");
                // The new holder reaches the controller only when both are non-null; pendingStart
                // is cleared either way.
                if (playerController != null && holder != null) {
                    surfaceHolder = holder;
                    playerController.setSurfaceHolder(surfaceHolder);
                }
                // From here on, onResumeImpl is allowed to start playback.
                pendingStart = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            try {
                LogUtil.debug(TAG, "surfaceDestroyed ");
                // The flags are set before pause, so they stay recorded even if pause throws and
                // the exception is swallowed.
                surfaceLost = true;
                interrupted = true;
                playerController.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                LogUtil.debug(TAG, "surfaceChanged");
                // Resumes only when this change follows a destroy, the player is not covered and
                // the controller is not already active. For example, after returning from
                // background the order is destroyed, created, then changed with surfaceLost true:
                // a prepared controller goes through resumeStar, otherwise playVideo(0) restarts
                // from the beginning.
                if (surfaceLost && !covered && !isPlayerActive()) {
                    if (playerController.hasPrepared()) {
                        LogUtil.debug(TAG, "surfaceChanged  start====");
                        resumeStar();
                    } else {
                        LogUtil.debug(TAG, "surfaceChanged  PLAY====");
                        playVideo(0);
                    }
                }
                // Cleared on every change, so only the first surfaceChanged after a destroy can
                // trigger a resume; later size or format changes do not.
                surfaceLost = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param playUrl 播放地址
     */
    public boolean initVFPData(String playUrl, String flag, VideoDataSource ds) {
        // Returns false without storing anything while the SDK is disabled.
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->initVFPData(Ljava/lang/String;Ljava/lang/String;Lcom/mobvista/msdk/playercommon/c;)Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista",
                "Lcom/mobvista/msdk/playercommon/PlayerView;->initVFPData(Ljava/lang/String;Ljava/lang/String;Lcom/mobvista/msdk/playercommon/c;)Z");
        boolean result = initVFPDataImpl(playUrl, flag, ds);
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->initVFPData(Ljava/lang/String;Ljava/lang/String;Lcom/mobvista/msdk/playercommon/c;)Z");
        return result;
    }

    /**
     * A null or empty URL, or a missing controller, returns false and leaves playUrl and
     * vfpInitialized untouched. Otherwise the URL is stored, the controller is initialised with
     * the flag, the loading layout and the data source, and playback is then allowed.
     */
    public boolean initVFPDataImpl(String playUrl, String flag, VideoDataSource ds) {
        if (TextUtils.isEmpty(playUrl)) {
            LogUtil.debug(TAG, "playUrl==null");
            return false;
        }
        if (playerController == null) {
            LogUtil.debug(TAG, "player init error");
            return false;
        }
        this.playUrl = playUrl;
        playerController.initPlayer(flag, loadingLayout, ds);
        vfpInitialized = true;
        return true;
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->playVideo()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->playVideo()V");
        playVideoImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->playVideo()V");
    }

    /**
     * Goes back through the timed playVideo(int) wrapper with an offset of 0 ms, so playback
     * starts from the beginning.
     */
    public void playVideoImpl() {
        playVideo(0);
    }

    /**
     * 播放视频
     *
     * @param mills
     *            从第几毫秒开始播放
     */
    public void playVideo(int mills) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->playVideo(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->playVideo(I)V");
        playVideoImpl(mills);
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->playVideo(I)V");
    }

    /**
     * Does nothing until a controller exists and initVFPData has succeeded. For example,
     * playVideo(5000) passes the stored URL and 5000 to the controller; interrupted is cleared
     * only if that call returns without throwing, and any Throwable is logged, not rethrown.
     */
    public void playVideoImpl(int mills) {
        try {
            if (playerController == null) {
                LogUtil.debug(TAG, "player init error 播放失败");
                return;
            }
            if (!vfpInitialized) {
                LogUtil.debug(TAG, "vfp init failed 播放失败");
                return;
            }
            playerController.play(playUrl, mills);
            interrupted = false;
        } catch (Throwable e) {
            LogUtil.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * The percent value goes to the controller unchanged; no range check is made here.
     */
    public void initBufferIngParam(int percent) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->initBufferIngParam(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->initBufferIngParam(I)V");
        initBufferIngParamImpl(percent);
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->initBufferIngParam(I)V");
    }

    /**
     * Ignored silently when the controller was never created.
     */
    public void initBufferIngParamImpl(int percent) {
        if (playerController != null)
            playerController.initBufferingParam(percent);
    }

    /**
     * Reports false while the SDK is disabled, whatever the controller's state.
     */
    public boolean isPlayIng() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->isPlayIng()Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->isPlayIng()Z");
        boolean playing = isPlayIngImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->isPlayIng()Z");
        return playing;
    }

    /**
     * Returns false when there is no controller or when isPlaying throws; the stack trace is
     * printed only in debug builds.
     */
    public boolean isPlayIngImpl() {
        try {
            if (playerController != null)
                return playerController.isPlaying();
        } catch (Throwable e) {
        	if (MobVistaConstans.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isSilent() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->isSilent()Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->isSilent()Z");
        boolean silent = isSilentImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->isSilent()Z");
        return silent;
    }

    public boolean isSilentImpl() {
        // Short-circuits to false when there is no controller, so isSilent is never called on
        // null.
        return playerController != null && playerController.isSilent();
    }

    public void openSound() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->openSound()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->openSound()V");
        openSoundImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->openSound()V");
    }

    /**
     * Forwarded only when a controller exists; no state in this view changes.
     */
    public void openSoundImpl() {
        if (playerController != null)
            playerController.openSound();
    }

    public void closeSound() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->closeSound()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->closeSound()V");
        closeSoundImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->closeSound()V");
    }

    /**
     * Forwarded only when a controller exists; no state in this view changes.
     */
    public void closeSoundImpl() {
        if (playerController != null)
            playerController.closeSound();
    }

    public void onResume() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->onResume()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->onResume()V");
        onResumeImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->onResume()V");
    }

    /**
     * Marks the controller as in the foreground, then restarts only if the surface has been
     * created, is not currently lost and the controller is not already active. While the surface
     * is still lost this does nothing, and surfaceChanged performs the resume once the surface is
     * back. A prepared controller goes through resumeStar; otherwise playback restarts from 0 ms.
     */
    public void onResumeImpl() {
        try {
            playerController.setInForeground(true);
            if (playerController != null
                    && !pendingStart
                    && !surfaceLost
                    && !isPlayerActive()) {
                LogUtil.debug(TAG, "onresume========");
                if (playerController.hasPrepared()) {
                    resumeStar();
                } else {
                    playVideo(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 覆盖解除后恢复播放
     */
    public void coverUnlockResume() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->coverUnlockResume()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->coverUnlockResume()V");
        coverUnlockResumeImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->coverUnlockResume()V");
    }

    /**
     * Unlike onResumeImpl, this ignores pendingStart and surfaceLost. A prepared, uninterrupted
     * controller continues with start(); if the surface was destroyed in the meantime, playback
     * restarts from 0 ms. The covered flag is left as it is and must be cleared through
     * setIsCovered.
     */
    public void coverUnlockResumeImpl() {
        try {
            playerController.setInForeground(true);
            if (playerController != null) {
                LogUtil.debug(TAG, "coverUnlockResume========");
                if (playerController.hasPrepared() && !interrupted) {
                    start();
                } else {
                    playVideo(0);
                }
            }
        } catch (Throwable e) {
        	if (MobVistaConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->onPause()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->onPause()V");
        onPauseImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->onPause()V");
    }

    /**
     * Pauses first and then marks the controller as in the background; interrupted is not set, so
     * a later coverUnlockResume can continue with start().
     */
    public void onPauseImpl() {
        try {
            pause();
            if (playerController != null) {
                playerController.setInForeground(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeStar() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->resumeStar()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->resumeStar()V");
        resumeStarImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->resumeStar()V");
    }

    /**
     * On API 24 (N) and above, resuming resets the controller and sets its data source again;
     * below that, a plain start resumes it.
     */
    public void resumeStarImpl() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setDataSource();
            } else {
                start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->start()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->start()V");
        startImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->start()V");
    }

    /**
     * Resumes through the controller with no position argument; ignored when there is no
     * controller.
     */
    public void startImpl() {
        try {
            if (playerController != null)
                playerController.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(int msec) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->start(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->start(I)V");
        startImpl(msec);
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->start(I)V");
    }

    /**
     * Passes msec straight to the controller's start(int); no offset is checked here.
     */
    public void startImpl(int msec) {
        try {
            if (playerController != null) {
                playerController.start(msec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(int mills) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->seekTo(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->seekTo(I)V");
        seekToImpl(mills);
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->seekTo(I)V");
    }

    /**
     * The position in milliseconds is forwarded unchanged; ignored when there is no controller.
     */
    public void seekToImpl(int mills) {
        try {
            if (playerController != null) {
                playerController.seekTo(mills);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->stop()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->stop()V");
        stopImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->stop()V");
    }

    /**
     * Forwarded only when a controller exists; no flags in this view change.
     */
    public void stopImpl() {
        try {
            if (playerController != null)
                playerController.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->pause()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->pause()V");
        pauseImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->pause()V");
    }

    public void pauseImpl() {
        try {
            if (playerController != null)
                playerController.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->release()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->release()V");
        releaseImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->release()V");
    }

    /**
     * Catches Throwable rather than Exception, so errors thrown while releasing the controller are
     * printed, not propagated.
     */
    public void releaseImpl() {
        try {
            if (playerController != null)
                playerController.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeSurface() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->removeSurface()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->removeSurface()V");
        removeSurfaceImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->removeSurface()V");
    }

    /**
     * Removes every child of the container, the SurfaceView included; detaching it normally
     * destroys its surface, which runs surfaceDestroyed and pauses playback.
     */
    public void removeSurfaceImpl() {
        try {
            LogUtil.debug(TAG, "removeSurface");
            surfaceContainer.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by onResumeImpl and surfaceChanged to avoid restarting a player that is already active;
     * reports false while the SDK is disabled.
     */
    private boolean isPlayerActive() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->b()Z");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->b()Z");
        boolean active = isPlayerActiveImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->b()Z");
        return active;
    }

    /**
     * False when there is no controller or when isActive throws; the error is logged and not
     * rethrown.
     */
    private boolean isPlayerActiveImpl() {
        boolean isPlayerActive = false;
        try {
            if (playerController != null
                    && playerController.isActive()) {
                isPlayerActive = true;
            }
        } catch (Throwable e) {
            LogUtil.error(TAG, e.getMessage(), e);
        }
        return isPlayerActive;
    }

    public void setDataSource() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->setDataSource()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->setDataSource()V");
        setDataSourceImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->setDataSource()V");
    }

    /**
     * reset runs before setDataSource; interrupted is cleared only when both calls return without
     * throwing.
     */
    public void setDataSourceImpl() {
        try {
            if (playerController != null) {
                playerController.reset();
                playerController.setDataSource();
                interrupted = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放时间
     */
    public int getCurPosition() {
        // Reports 0 while the SDK is disabled.
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->getCurPosition()I");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->getCurPosition()I");
        int position = getCurPositionImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->getCurPosition()I");
        return position;
    }

    /**
     * Returns 0 when there is no controller or the lookup throws, and logs each value it returns.
     */
    public int getCurPositionImpl() {
        int curtime = 0;
        try {
            if (playerController != null)
                curtime = playerController.getCurPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("jindu---->", "position" + curtime);
        return curtime;
    }



    /**
     * set covered
     *
     * @param b true or false
     */
    public void setIsCovered(boolean b) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->setIsCovered(Z)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->setIsCovered(Z)V");
        setIsCoveredImpl(b);
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->setIsCovered(Z)V");
    }

    /**
     * Only stores the flag; it neither pauses nor resumes, and it takes effect at the next
     * surfaceChanged.
     */
    public void setIsCoveredImpl(boolean b) {
        try {
            covered = b;
            LogUtil.info(TAG, "mIsCovered:" + b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it reads and changes no player state; it only runs the enabled check and the
     * timing around isCompletePlayImpl.
     */
    public static void isCompletePlay() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/playercommon/PlayerView;->isCompletePlay()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/playercommon/PlayerView;->isCompletePlay()V");
        isCompletePlayImpl();
        instance.stopMeasure("Lcom/mobvista/msdk/playercommon/PlayerView;->isCompletePlay()V");
    }

    public static void isCompletePlayImpl() {}
}
