/*
 * A RelativeLayout that requests one banner ad for a slot and shows it through a banner engine.
 * init builds an AdConfig once from the slot, a size constant and the tracking flags. load sends
 * that config to a CardSectionFactory, whose callback lands in handleResult. handleResult either
 * reports onNoAd to the listener or replaces the engine and hands it the result. start, stop,
 * pause, resume and destroy act on that engine and do nothing until a result has created one. Each
 * public method logs, checks DexBridge.isSDKEnabled for the SDK tag, and only when it is enabled
 * runs its safedk_ body between a StartTimeStats start and stop measurement.
 */
package com.my.target.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.my.target.AdConfig;
import com.my.target.AdResult;
import com.my.target.CardSectionFactory;
import com.my.target.Factory;
import com.my.target.common.CustomParams;
import com.my.target.Tracer;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Endpoint class to load and manage banner ads.
 * Use {@link #setListener(MyTargetViewListener)}
 * to process lifecycle events like successful load.
 */
public final class MyTargetView extends RelativeLayout {

    /**
     * Key passed to every DexBridge.isSDKEnabled check and every StartTimeStats.startMeasure call;
     * the constructors' start-if-enabled checks append a method signature to it after a pipe.
     */
    private static final String SDK_TAG = "com.my.target";

    /**
     * Defaults copied into the AdConfig when init creates it. They are kept here so that values
     * set before init still apply, and the setters update them alongside the config.
     */
    private boolean trackingLocationEnabled = true;
    private boolean trackingEnvironmentEnabled = true;

    /**
     * Receives onNoAd from handleResult; while it is null, every result from load is discarded
     * without any other effect.
     */
    @Nullable
    private MyTargetViewListener listener;
    /**
     * Created only in handleResult from a non-null result, and destroyed and cleared by destroy;
     * the lifecycle methods are no-ops while it is null.
     */
    @Nullable
    private com.my.target.core.engines.BannerEngine engine;
    /**
     * Null until the first init. Its presence marks the view as initialized, lets load send a
     * request, and makes every later init return without effect.
     */
    @Nullable
    private AdConfig adConfig;

    /**
     * The StartTimeStats argument is not read; it only gives each private constructor a signature
     * distinct from the public one that calls it. The result of startMeasureIfSDKEnabled only
     * decides whether the creation message is traced.
     */
    private MyTargetView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;)V");

        if (DexBridge.startMeasureIfSDKEnabled(SDK_TAG + "|Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;)V")) {
            Tracer.i("MyTargetView created. Version: 5.1.0");
        }
    }

    /**
     * Same pattern as the single-argument private constructor; the extra StartTimeStats parameter
     * separates it from the public (Context, AttributeSet) constructor.
     */
    private MyTargetView(Context context, AttributeSet attrs, StartTimeStats stats) {
        super(context, attrs);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");

        if (DexBridge.startMeasureIfSDKEnabled(SDK_TAG + "|Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            Tracer.i("MyTargetView created. Version: 5.1.0");
        }
    }

    /**
     * Same pattern again, for the constructor that also takes a default style attribute.
     */
    private MyTargetView(Context context, AttributeSet attrs, int defStyleAttr, StartTimeStats stats) {
        super(context, attrs, defStyleAttr);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");

        if (DexBridge.startMeasureIfSDKEnabled(SDK_TAG + "|Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            Tracer.i("MyTargetView created. Version: 5.1.0");
        }
    }

    /**
     * Delegates to the private constructor, which runs startMeasureIfSDKEnabled under this
     * signature, and then calls stopMeasure with the same string. stopMeasure runs whether or not
     * the SDK check returned true.
     */
    public MyTargetView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Layout-inflation constructor; it pairs with its private counterpart through the same start
     * and stop signature string.
     */
    public MyTargetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * Styled constructor; it follows the same delegate-then-stopMeasure order as the other public
     * constructors.
     */
    public MyTargetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Use this method only in debug mode
     * @param mode true to enable debug logs
     */
    public static void setDebugMode(boolean mode) {
        // Being static, the method gates on the SDK tag alone; when the SDK is disabled,
        // Tracer.enabled is left unchanged.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->setDebugMode(Z)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->setDebugMode(Z)V");
            safedk_MyTargetView_setDebugMode(mode);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->setDebugMode(Z)V");
        }
    }

    /**
     * Public body without the logging and SDK check, so a direct call always changes the flag.
     */
    public static void safedk_MyTargetView_setDebugMode(boolean mode) {
        // Tracer.enabled is static, so this setting applies to every MyTargetView, not to one instance.
        Tracer.enabled = mode;
        // Only enabling produces a trace line, because the message is written through Tracer after
        // the flag is set.
        if (Tracer.enabled) {
            Tracer.d("Debug mode enabled");
        }
    }

    /**
     * Get the custom request parameters
     * @return {@link CustomParams}, or null before initialization
     */
    @Nullable
    public final CustomParams getCustomParams() {
        // When the SDK is disabled, this returns whatever DexBridge.generateEmptyObject builds for
        // the CustomParams descriptor instead of reading adConfig.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->getCustomParams()Lcom/my/target/common/CustomParams;");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->getCustomParams()Lcom/my/target/common/CustomParams;");
            CustomParams safedk_MyTargetView_getCustomParams = safedk_MyTargetView_getCustomParams();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->getCustomParams()Lcom/my/target/common/CustomParams;");
            return safedk_MyTargetView_getCustomParams;
        }
        return (CustomParams) DexBridge.generateEmptyObject("Lcom/my/target/common/CustomParams;");
    }

    @Nullable
    public CustomParams safedk_MyTargetView_getCustomParams() {
        // Null until init has created adConfig.
        return adConfig != null
                ? adConfig.getCustomParams()
                : null;
    }

    /**
     * Get current event listener
     * @return current listener instance
     */
    @Nullable
    public final MyTargetViewListener getListener() {
        // Returns null when the SDK is disabled, even if a listener is stored.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->getListener()Lcom/my/target/ads/MyTargetView$MyTargetViewListener;");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->getListener()Lcom/my/target/ads/MyTargetView$MyTargetViewListener;");
            MyTargetViewListener safedk_MyTargetView_getListener = safedk_MyTargetView_getListener();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->getListener()Lcom/my/target/ads/MyTargetView$MyTargetViewListener;");
            return safedk_MyTargetView_getListener;
        }
        return null;
    }

    @Nullable
    public MyTargetViewListener safedk_MyTargetView_getListener() {
        return listener;
    }

    /**
     * Initializes ad loading with the default size and ad refreshing on
     * @param slotId int parameter gotted from myTarget platform
     */
    public final void init(int slotId) {
        // Delegates through the public overloads, so the SDK check and logging repeat at each
        // level: init(7) runs init(7, true), then init(7, BANNER_320x50, true), then the body that
        // builds the config.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->init(I)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->init(I)V");
            safedk_MyTargetView_init(slotId);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->init(I)V");
        }
    }

    public void safedk_MyTargetView_init(int slotId) {
        init(slotId, true);
    }

    /**
     * Initializes ad loading with the default size
     * @param slotId int parameter gotted from myTarget platform
     * @param refreshAd switch refreshing ads
     */
    public final void init(int slotId, boolean refreshAd) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->init(IZ)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->init(IZ)V");
            safedk_MyTargetView_init(slotId, refreshAd);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->init(IZ)V");
        }
    }

    public void safedk_MyTargetView_init(int slotId, boolean refreshAd) {
        // With no size given, the default is BANNER_320x50, the constant 0.
        init(slotId, AdSize.BANNER_320x50, refreshAd);
    }

    /**
     * Initializes ad loading with ad refreshing on
     * @param slotId int parameter gotted from myTarget platform
     * @param adSize int constant from {@link AdSize}
     */
    public final void init(int slotId, int adSize) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->init(II)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->init(II)V");
            safedk_MyTargetView_init(slotId, adSize);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->init(II)V");
        }
    }

    public void safedk_MyTargetView_init(int slotId, int adSize) {
        // With no refresh flag given, refreshing is turned on.
        init(slotId, adSize, true);
    }

    /**
     * Configures and initializes engine and ad request parameters
     * @param slotId int parameter gotted from myTarget platform
     * @param size banner size, use {@link AdSize} constants to configure size
     * @param refreshAd switch refreshing ads
     */
    public final void init(int slotId, int size, boolean refreshAd) {
        // Every other init overload ends here; only its body creates the config.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->init(IIZ)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->init(IIZ)V");
            safedk_MyTargetView_init(slotId, size, refreshAd);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->init(IIZ)V");
        }
    }

    public void safedk_MyTargetView_init(int slotId, int size, boolean refreshAd) {
        // Only the first init has effect, so a second call with another slot, size or refresh
        // setting is ignored. destroy does not clear adConfig, so the first configuration stays
        // for the view's life.
        if (adConfig != null) {
            return;
        }

        // Any size other than 1 or 2 keeps this type: size 0, size 5 or a negative value all yield
        // standard_320x50.
        String type = "standard_320x50";

        if (size == AdSize.BANNER_300x250) {
            type = "standard_300x250";
        } else if (size == AdSize.BANNER_728x90) {
            type = "standard_728x90";
        }

        // The tracking flags are copied from the fields after creation, so setter calls made
        // before init are honored; later setter calls reach the config directly.
        adConfig = AdConfig.newConfig(slotId, type);
        adConfig.setTrackingEnvironmentEnabled(trackingEnvironmentEnabled);
        adConfig.setTrackingLocationEnabled(trackingLocationEnabled);
        adConfig.setRefreshAd(refreshAd);

        Tracer.d("MyTargetView initialized");
    }

    /**
     * @return true if the default tracking environment is enabled
     */
    public final boolean isTrackingEnvironmentEnabled() {
        // Reports the field, not the config, and returns false when the SDK is disabled whatever
        // the stored value.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->isTrackingEnvironmentEnabled()Z");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->isTrackingEnvironmentEnabled()Z");
            boolean safedk_MyTargetView_isTrackingEnvironmentEnabled = safedk_MyTargetView_isTrackingEnvironmentEnabled();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->isTrackingEnvironmentEnabled()Z");
            return safedk_MyTargetView_isTrackingEnvironmentEnabled;
        }
        return false;
    }

    public boolean safedk_MyTargetView_isTrackingEnvironmentEnabled() {
        return trackingEnvironmentEnabled;
    }

    /**
     * @return  true if the default tracking location is enabled
     */
    public final boolean isTrackingLocationEnabled() {
        // Like the environment flag, this returns false while the SDK is disabled.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->isTrackingLocationEnabled()Z");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->isTrackingLocationEnabled()Z");
            boolean safedk_MyTargetView_isTrackingLocationEnabled = safedk_MyTargetView_isTrackingLocationEnabled();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->isTrackingLocationEnabled()Z");
            return safedk_MyTargetView_isTrackingLocationEnabled;
        }
        return false;
    }

    public boolean safedk_MyTargetView_isTrackingLocationEnabled() {
        return trackingLocationEnabled;
    }

    /**
     * Load banner ad from server
     */
    public final void load() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->load()V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->load()V");
            safedk_MyTargetView_load();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->load()V");
        }
    }

    public void safedk_MyTargetView_load() {
        // Without init, nothing is requested and the listener gets no callback; only a trace
        // message is written.
        if (adConfig != null) {
            // Each call builds a new factory and request. The results of overlapping loads each
            // reach handleResult, and whichever arrives last leaves its engine in place.
            CardSectionFactory.newFactory(adConfig)
                    .setListener(new Factory.Listener<AdResult>() {
                        @Override
                        public void onResult(@Nullable AdResult data, @Nullable String s) {
                            // A null result and its reason are passed on, and handleResult turns
                            // them into onNoAd.
                            handleResult(data, s);
                        }
                    })
                    .request(getContext());
        } else {
            Tracer.d("MyTargetView not initialized");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the SDK is disabled, the view measures as 0 by 0, so it takes no layout space.
        if (!DexBridge.isSDKEnabled(SDK_TAG)) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Starts the ad engine
     */
    public final void start() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->start()V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->start()V");
            safedk_MyTargetView_start();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->start()V");
        }
    }

    public void safedk_MyTargetView_start() {
        // No engine exists before the first successful result, so start called before then does
        // nothing and is not remembered.
        if (engine != null) {
            engine.start();
        }
    }

    /**
     * Stops the ad engine, the view is still able to call
     * {@link #start()}
     */
    public final void stop() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->stop()V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->stop()V");
            safedk_MyTargetView_stop();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->stop()V");
        }
    }

    public void safedk_MyTargetView_stop() {
        // Does nothing before an engine exists; the engine is kept, so start can follow.
        if (engine != null) {
            engine.stop();
        }
    }

    public final void pause() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->pause()V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->pause()V");
            safedk_MyTargetView_pause();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->pause()V");
        }
    }

    public void safedk_MyTargetView_pause() {
        // Does nothing before an engine exists.
        if (engine != null) {
            engine.pause();
        }
    }

    public final void resume() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->resume()V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->resume()V");
            safedk_MyTargetView_resume();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->resume()V");
        }
    }

    public void safedk_MyTargetView_resume() {
        // Does nothing before an engine exists.
        if (engine != null) {
            engine.resume();
        }
    }

    /**
     * Destroys the ad engine and drops the listener, the view is still able to call
     * {@link #load()}
     */
    public final void destroy() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->destroy()V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->destroy()V");
            safedk_MyTargetView_destroy();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->destroy()V");
        }
    }

    public void safedk_MyTargetView_destroy() {
        // The engine is destroyed before the field is cleared, so a later result builds a fresh
        // one. adConfig is kept, so load works without a new init, but handleResult ignores
        // results until setListener is called again.
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        listener = null;
    }

    /**
     * Changes default tracking environment value
     * @param value true to enable tracking environment
     */
    public final void setTrackingEnvironmentEnabled(boolean value) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->setTrackingEnvironmentEnabled(Z)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->setTrackingEnvironmentEnabled(Z)V");
            safedk_MyTargetView_setTrackingEnvironmentEnabled(value);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->setTrackingEnvironmentEnabled(Z)V");
        }
    }

    public void safedk_MyTargetView_setTrackingEnvironmentEnabled(boolean value) {
        // The field is updated first so the value survives until init; if a config already exists,
        // it is changed in place as well.
        trackingEnvironmentEnabled = value;
        if (adConfig != null) {
            adConfig.setTrackingEnvironmentEnabled(value);
        }
    }

    /**
     * Changes default tracking location value
     * @param value true to enable tracking location
     */
    public final void setTrackingLocationEnabled(boolean value) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->setTrackingLocationEnabled(Z)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->setTrackingLocationEnabled(Z)V");
            safedk_MyTargetView_setTrackingLocationEnabled(value);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->setTrackingLocationEnabled(Z)V");
        }
    }

    public void safedk_MyTargetView_setTrackingLocationEnabled(boolean value) {
        // Same order as the environment setter: the field first, then the existing config if there
        // is one.
        trackingLocationEnabled = value;
        if (adConfig != null) {
            adConfig.setTrackingLocationEnabled(value);
        }
    }

    /**
     * Changes current listener
     * @param listener {@link MyTargetViewListener} listener, call this listener on specified events
     */
    public final void setListener(@Nullable MyTargetViewListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->setListener(Lcom/my/target/ads/MyTargetView$MyTargetViewListener;)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->setListener(Lcom/my/target/ads/MyTargetView$MyTargetViewListener;)V");
            safedk_MyTargetView_setListener(listener);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->setListener(Lcom/my/target/ads/MyTargetView$MyTargetViewListener;)V");
        }
    }

    /**
     * Accepts null, which makes handleResult discard every later result.
     */
    public void safedk_MyTargetView_setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the factory listener in load. It passes the same SDK gate, so results that
     * arrive while the SDK is disabled are dropped.
     */
    private void handleResult(@Nullable AdResult result, @Nullable String reason) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ads/MyTargetView;->handleResult(Lcom/my/target/dh;Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled(SDK_TAG)) {
            StartTimeStats.getInstance().startMeasure(SDK_TAG, "Lcom/my/target/ads/MyTargetView;->handleResult(Lcom/my/target/dh;Ljava/lang/String;)V");
            safedk_MyTargetView_handleResult(result, reason);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ads/MyTargetView;->handleResult(Lcom/my/target/dh;Ljava/lang/String;)V");
        }
    }

    private void safedk_MyTargetView_handleResult(@Nullable AdResult result, @Nullable String reason) {
        // Without a listener nothing happens: even a non-null result neither creates an engine nor
        // is shown.
        if (listener != null) {
            if (result == null) {
                // A null reason is reported as the text no ad.
                listener.onNoAd(reason == null ? "no ad" : reason, this);
            } else if (adConfig != null) {
                // The old engine is destroyed before it is replaced, so the view holds at most one
                // engine and a second successful load tears down the first.
                if (engine != null) {
                    engine.destroy();
                }
                // The engine is built from this view and the current config, then handed the
                // result.
                engine = com.my.target.core.engines.BannerEngine.create(this, adConfig);
                engine.showResult(result);
            } else {
                // A non-null result without a config is reported as no ad.
                listener.onNoAd("no ad", this);
            }
        }
    }

    /**
     * MyTargetView itself calls only onNoAd, from handleResult, and always passes this view as the
     * view argument.
     */
    public interface MyTargetViewListener {
        void onLoad(@NonNull MyTargetView view);
        void onNoAd(@NonNull String reason, @NonNull MyTargetView view);
        void onClick(@NonNull MyTargetView view);
    }

    /**
     * Constants from this class are used to configure default ad size
     * use with {@link MyTargetView#init(int, int)}
     * or {@link MyTargetView#init(int, int, boolean)}
     */
    public interface AdSize {
        /**
         * Values 0 to 2 are mapped to ad type strings in init. The numbers are only compared
         * there, never used as pixel sizes.
         */
        int BANNER_320x50 = 0;
        int BANNER_300x250 = 1;
        int BANNER_728x90 = 2;
    }
}
