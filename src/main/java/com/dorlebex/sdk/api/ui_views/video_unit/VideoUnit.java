/*
 * Prepares a video ad unit: the constructor creates a web view and, if the SDK is not yet
 * initialised, subscribes to the default EventBus. When an INIT_SDK event arrives, the unit
 * unsubscribes and posts onReady to the main thread; setVideoUnitListener posts onReady at once if
 * the SDK is already initialised, so a listener set before or after initialisation is told either
 * way. show() hands the web view and listener to VideoUnitActivity through its static fields and
 * starts it. The static helpers wrap Intent and EventBus calls with logging, enabled checks and
 * timing.
 */
package com.dorlebex.sdk.api.ui_views.video_unit;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.fullscreen_video_layer.FullScreenVideoEnabledWebView;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZCameraBridge;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoUnit
{
    public static final String TAG = VideoUnit.class.getSimpleName();

    /**
     * Bound to the main Looper, so listener callbacks run on the main thread whichever thread
     * posts them.
     */
    private Utils.StaticHandler     mStaticHandler;
    /**
     * Created in the constructor and handed to VideoUnitActivity by show().
     */
    private FullScreenVideoEnabledWebView sWebViewInstance;
    private Context mContext;

    private VideoUnitListener     mVideoUnitListener;

    /**
     * Static, so one value is shared by every VideoUnit; each constructor resets it to false, and
     * show() passes it as the "isLoaded" extra.
     */
    public static boolean misLoaded;

    /**
     * staticInit runs, and is timed, only when the "com.dorlebex" SDK is enabled.
     */
    static
    {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/video_unit/VideoUnit;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dorlebex"))
        {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/video_unit/VideoUnit;-><clinit>()V");
            staticInit();
            startTimeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/video_unit/VideoUnit;-><clinit>()V");
        }
    }

    public VideoUnit(Context context)
    {
        this.mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper());
        this.mContext = context;

        misLoaded = false;

        if (sWebViewInstance == null) {
            sWebViewInstance = new FullScreenVideoEnabledWebView(mContext);
        }

        // Registering an object already registered makes EventBus throw, hence the check. When the
        // event library is disabled, getEventBusDefault returns null, but isEventBusRegistered
        // then returns false and registerEventBus returns early, so the null bus is never used.
        if(!getIsReady() && !isEventBusRegistered(getEventBusDefault(), this))
        {
            registerEventBus(getEventBusDefault(), this);
        }
    }

    public void setVideoUnitListener(final VideoUnitListener videoUnitListener)
    {
        this.mVideoUnitListener = videoUnitListener;

        if(getIsReady() && mVideoUnitListener != null)
        {
            // Posting instead of calling directly delivers onReady on the main thread after this
            // setter returns.
            mStaticHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mVideoUnitListener.onReady();
                }
            });
        }
    }

    public void show()
    {
        Intent intent = new Intent(mContext, VideoUnitActivity.class);
        putIntentExtra(intent, "isLoaded", misLoaded);
        // NEW_TASK lets the start work from a non-Activity context; SINGLE_TOP and
        // REORDER_TO_FRONT bring an existing activity instance forward instead of stacking a new
        // one.
        int mask = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        addIntentFlags(intent, mask);
        // These static fields must be set before the start so the activity can read them; since
        // they are static, the most recent show() call wins.
        VideoUnitActivity.mWebView = sWebViewInstance;
        VideoUnitActivity.sVideoUnitListener = mVideoUnitListener;
        safeStartActivity(mContext, intent);
    }

    public boolean getIsReady()
    {
        return DorlebexSDK.isInitialised();
    }

    /**
     * Only INIT_SDK is acted on; unregistering means later events are ignored. If no listener is
     * set yet, onReady instead comes from setVideoUnitListener, provided
     * DorlebexSDK.isInitialised() returns true by then.
     */
    @Subscribe
    public void onHandleEvent(EventMessage eventMessage)
    {
        if(eventMessage.getMessageType() == EventMessage.MessageType.INIT_SDK)
        {
            if(isEventBusRegistered(getEventBusDefault(), this))
            {
                unregisterEventBus(getEventBusDefault(), this);
            }

            if(mVideoUnitListener != null)
            {
                mStaticHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        mVideoUnitListener.onReady();
                    }
                });
            }
        }
    }

    // Logs the call and reports the ad click before starting the activity
    public static void safeStartActivity(Context context, Intent intent)
    {
        // A null intent returns without reporting a click or starting anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.dorlebex");
        KIDOZCameraBridge.activityStartActivity(context, intent);
    }

    // Returns null when the EventBus SDK is disabled
    public static EventBus getEventBusDefault()
    {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event"))
        {
            return null;
        }
        // The getDefault call is timed under the event library's key.
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        EventBus bus = EventBus.getDefault();
        startTimeStats.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        return bus;
    }

    /**
     * Returns false without touching eventBus when the event library is disabled, which is what
     * keeps a null bus from getEventBusDefault harmless here.
     */
    public static boolean isEventBusRegistered(EventBus eventBus, Object subscriber)
    {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event"))
        {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
        boolean registered = eventBus.isRegistered(subscriber);
        startTimeStats.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
        return registered;
    }

    /**
     * A no-op when the event library is disabled, so no subscription and no INIT_SDK callback will
     * happen then.
     */
    public static void registerEventBus(EventBus eventBus, Object subscriber)
    {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
        eventBus.register(subscriber);
        startTimeStats.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
    }

    /**
     * Also a no-op when disabled, mirroring registerEventBus.
     */
    public static void unregisterEventBus(EventBus eventBus, Object subscriber)
    {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event"))
        {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
        eventBus.unregister(subscriber);
        startTimeStats.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->unregister(Ljava/lang/Object;)V");
    }

    /**
     * On a non-null intent, returns that same intent with the flags OR'd in; a null one yields a
     * new placeholder object instead.
     */
    public static Intent addIntentFlags(Intent intent, int flags)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    /**
     * Same null handling as addIntentFlags; otherwise the extra is set on the given intent and it
     * is returned.
     */
    public static Intent putIntentExtra(Intent intent, String name, boolean value)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
        if (intent == null)
        {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    /**
     * Has no body; the static block still calls and times it when the SDK is enabled.
     */
    static void staticInit() {}

    /**
     * onReady is posted through the main-thread handler; show() passes the listener to
     * VideoUnitActivity for the other callbacks.
     */
    public interface VideoUnitListener
    {
        public void onReady();
        public void onOpen();
        public void onClose();
    }
}
