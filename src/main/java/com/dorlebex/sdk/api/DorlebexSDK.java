/*
 * Starts and configures the SDK through static calls. initialize checks the publisher id and token
 * and stores them in static fields. It then registers a package receiver, starts event logging
 * with a session counter and asks the server for project properties through validateSDK. A
 * successful answer updates the API domains, the HTML loader, stored properties and styles, sets
 * the initialized flag and posts messages on the default EventBus, where setSDKListener registers
 * a subscriber object. Every EventBus call goes through wrappers that check DexBridge and time the
 * call with StartTimeStats, and the static initializer reads the build type that
 * checkManifestDeclarations depends on.
 */
package com.dorlebex.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.dorlebex.events.EventManager;
import com.dorlebex.events.SDKGeneralEventSignObj;
import com.dorlebex.sdk.api.general.EventMessage;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.ConstantDef;
import com.dorlebex.sdk.api.general.utils.PropertiesObj;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.SdkCookieManager;
import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.general.utils.StorageLife;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.SDKEventListener;
import com.dorlebex.sdk.api.receivers.SdkReceiver;
import com.dorlebex.sdk.api.server_connect.ApiResultCallback;
import com.dorlebex.sdk.api.server_connect.ResultData;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.server_connect.StreamToStringConverter;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;
import com.dorlebex.sdk.api.ui_views.video_unit.VideoUnitActivity;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one publisher id, token, receiver and
 * initialized flag.
 */
public final class DorlebexSDK {

    public final static String TAG = DorlebexSDK.class.getSimpleName();

    /**
     * Subscriber created and registered by setSDKListener; it stays null until then.
     */
    private static SDKGeneralEventSignObj sGeneralSDKEventObj;

    /**
     * One receiver instance, created on first use and reused by later initialize calls on API 26
     * and above.
     */
    private static SdkReceiver mSdkReceiver;

    /**
     * Assigned in initialize before validateParameters runs, so it keeps the passed value even
     * when validation then throws; read back by getAuthToken and getApiManager.
     */
    private static String mSecurityKey = null;

    private static String mPublisherId = null;

    /**
     * Becomes true only in the success path of the validateSDK server callback, so it stays false
     * after initialize returns until the server answers.
     */
    private static boolean isInitialized = false;

    /**
     * Read when initialize and getApiManager call SdkAPIManager.init, so setLoggingEnabled must be
     * called before initialize for the flag to reach that init; it also gates the success log
     * line.
     */
    private static boolean isDeveloperLoggingON;
    // -------------------------------------------------------------------------------- //

    static {
        // Runs once, when the class is first loaded.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/DorlebexSDK;-><clinit>()V");
        // The static setup runs only when DexBridge reports "com.dorlebex" enabled. Otherwise
        // SDK_EXTENSION_TYPE keeps the value ConstantDef gives it.
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/DorlebexSDK;-><clinit>()V");
            safedk_KidozSDK_clinit();
            instance.stopMeasure("Lcom/dorlebex/sdk/api/DorlebexSDK;-><clinit>()V");
        }
    }

    /**
     * Reads build_properties.txt from the class loader and parses its whole text as an int into
     * ConstantDef.SDK_EXTENSION_TYPE. A missing resource leaves the field unchanged. Any exception
     * while reading or parsing, such as text that is not a plain integer, sets
     * EXTENSION_TYPE_ANDROID instead.
     */
    static void safedk_KidozSDK_clinit() {

        try {

            InputStream properties = DorlebexSDK.class.getClassLoader().getResourceAsStream("build_properties.txt");
            if (properties != null) {

                String sdkType = StreamToStringConverter.readStream(new BufferedInputStream(properties), null, false);
                ConstantDef.SDK_EXTENSION_TYPE = Integer.parseInt(sdkType);
            }
        } catch (Exception e) {
            // Failed to identify, assuming android studio.
            ConstantDef.SDK_EXTENSION_TYPE = ConstantDef.EXTENSION_TYPE_ANDROID;
        }
    }

    // -------------------------------------------------------------------------------- //

    private static void registerPackageChangeReceiver(Context ctx) {

        // The receiver is registered at runtime only on Android 8.0 (API 26) and above; on lower
        // versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mSdkReceiver == null) {
                mSdkReceiver = new SdkReceiver();
            }
            mSdkReceiver.register(ctx, mSdkReceiver.getIntentFilter());
        }
    }

    /**
     * Throws RuntimeException for a null context, a null token, a token longer than 48 characters,
     * or a publisher id that is null or does not parse as a long. An empty token passes. For ids,
     * "123" passes, while "" and "12a" fail, and "99999999999999999999" fails because it overflows
     * long.
     */
    private static void validateParameters(Context context, String publisherId, String securityToken){

        SDKLogger.printDebugLog(TAG, "validateParameters");
        if (context == null){
            throw new RuntimeException("Context can't be null!");
        }

        if (securityToken == null || securityToken.length() > 48) {
            throw new RuntimeException("Invalid Security Token! Please recheck you security token..");
        }

        if (publisherId == null) {
            throw new RuntimeException("Invalid publisher id! Please check you publisher id..");
        }

        // verify publisher id is number valid !
        try {

            Long.parseLong(publisherId);
        } catch (NumberFormatException e) {
            throw new RuntimeException("Invalid publisher id! Please check you publisher id..");
        }
    }

    /**
     * Treats the ids 5, 7 and 8 as demo ids, as the message text says. publisherId is non-null
     * here because validateParameters ran first. For an Activity the toast is posted to its UI
     * thread, so the call works from any thread; any other context gets only an error log.
     */
    private static void notifyUserUsingDemoPublisherID(final Context context, String publisherId) {

        SDKLogger.printDebugLog(TAG, "notifyUserUsingDemoPublisherID");
        if (publisherId.equals("5") ||
                publisherId.equals("7") ||
                publisherId.equals("8")) {
            if (context instanceof Activity) {

                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(context, "Notice ! You are using Demo PUBLISHER ID ! " + context.getPackageName(), Toast.LENGTH_LONG).show();
                    }
                });
            }  else {
                SDKLogger.printErrorLog("Notice ! You are using Demo PUBLISHER ID ! , " + "Package Name :"
                        + context.getPackageName());
            }
        }
    }

    // -------------------------------------------------------------------------------- //

    /*
     * Starts the SDK
     */
    public static void initialize(Activity context, String publisherId, String securityToken) {

        // Receiver registration and the PUBLISHER_ID preference write happen before
        // validateParameters, so they take effect even when validation then throws out of
        // initialize. Only exceptions raised inside the try below are caught and logged.
        registerPackageChangeReceiver(context);
        SharedPreferencesUtils.saveSharedPreferencesData(context, "PUBLISHER_ID",  publisherId);

        mPublisherId = publisherId;
        mSecurityKey = securityToken;
        SDKLogger.printDebugLog(TAG,  "initialize : " + isInitialized);

        // Every CT log below measures from this one start point, so the values add up over the
        // steps: 1500 ms elapsed prints 1.5 seconds.
        long t1 = System.currentTimeMillis();
        validateParameters(context, publisherId, securityToken);
        SDKLogger.printDebugLog(TAG,  "CT validateParameters time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

        notifyUserUsingDemoPublisherID(context, publisherId);
        SDKLogger.printDebugLog(TAG,  "CT notifyUserUsingDemoPublisherID time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

        checkManifestDeclarations(context);
        SDKLogger.printDebugLog(TAG,  "CT checkManifestDeclarations time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

        SDKLogger.printDebugLog(TAG,  "CT VideoManager.getInstance time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");
        try {

            // init sdk an get google ad id
            SdkDeviceUtils.getGoogleAdvertisingID(context);
            SDKLogger.printDebugLog(TAG,  "CT getGoogleAdvertisingID time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");
            Utils.preInitiate(context);
            SDKLogger.printDebugLog(TAG,  "CT preInitiate time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

            // Session counter kept across launches. A stored 4 becomes session 5, and a first run
            // with no key reads 0 and starts at 1. apply writes the new value asynchronously.
            SharedPreferences preferences = context.getSharedPreferences("events_shared_preferences", Context.MODE_PRIVATE);

            long lastSessionId = preferences.getLong("last_session_id", 0);
            long currentSessionId = lastSessionId +1;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("last_session_id", currentSessionId);
            editor.apply();
            SDKLogger.printDebugLog(TAG,  "CT SharedPreferences time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

            JSONObject params = new JSONObject();
            params.put("DeveloperID", publisherId);
            params.put("log_level", EventManager.LOG_NORMAL_LEVEL);
            params.put("SessionID", currentSessionId);
            // EventManager is given the publisher id, the normal log level and the new session id
            // before the first logEvent call below.
            EventManager.getInstance(context).init(context, params);
            EventManager.getInstance(context).logEvent(context, null , null, EventManager.LOG_CRITICAL_LEVEL,  "Session" , "Session Start", publisherId);

            // A repeated initialize after a successful server answer is not blocked; it logs one
            // extra event and runs the whole sequence again.
            if (isInitialized) {

                EventManager.getInstance(context).logEvent(context, null , null, EventManager.LOG_CRITICAL_LEVEL, "SDK", "SDK Already Initiated", publisherId);
            }

            SDKLogger.printDebugLog(TAG,  "CT EventManager time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

            // Resets session-lifetime cookie storage, so each initialize starts with a fresh
            // session store.
            SdkCookieManager.resetStorage(context, null, StorageLife.SESSION);

            // SdkAPIManager is initialized here before validateSDK asks for its instance through
            // getApiManager.
            SdkAPIManager.init(context, publisherId, securityToken, isDeveloperLoggingON);

            validateSDK(context, publisherId);

            SDKLogger.printDebugLog(TAG,  "CT initialize time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");

        } catch (Exception e) {

            SDKLogger.printErrorLog(TAG, "Error when trying to init SDK: " + e.getMessage());
        }
    }

    /**
     * Applies cached properties first, then requests fresh ones asynchronously; all success
     * handling, including setting isInitialized, happens in the callback. It returns early on a
     * null activity, which initialize cannot pass because validateParameters rejects it.
     */
    private static void validateSDK(final Activity activity, final String publisher_id) {

        SDKLogger.printDebugLog(TAG, "validateSDK");
        final long t1 = System.currentTimeMillis();
        if (activity == null) {
            return;
        }

        try {

            // The cached style version is used until the server replies; with no stored row,
            // SDK_STYLE_VERSION_NUM keeps its current value.
            PropertiesObj propertiesObj = DatabaseManager.getInstance(activity).getConfigTable().loadAppProperties();
            if (propertiesObj != null) {
                EventManager.SDK_STYLE_VERSION_NUM = propertiesObj.getSdkStyleVersion();
            }

            ApiResultCallback<PropertiesObj> apiResultCallback = new ApiResultCallback<PropertiesObj>() {

                @Override
                public void onServerResult(ResultData<?> resultData) {

                    // Only a successful response whose data is a PropertiesObj gets past this
                    // check and is applied.
                    if(resultData != null && resultData.getResponseStatus() != null && resultData.getResponseStatus().getIsSuccessful()
                            && resultData.getData() != null && resultData.getData() instanceof PropertiesObj) {

                        PropertiesObj projectProp = (PropertiesObj) resultData.getData();
                        ConstantDef.setDGM(projectProp.getShouldEnableChromeDebug());
                        EventManager.SDK_STYLE_VERSION_NUM = projectProp.getSdkStyleVersion();

                        // update sdk API URL
                        SdkAPIManager.updateDomain(projectProp.getGPSFeedApiDomain());
                        SdkAPIManager.updateWaterfallDomain(projectProp.getWaterfallDomain());

                        // The stored row is read before insertAppProperties below overwrites it,
                        // so the comparison is between the previous loader link and the new one.
                        PropertiesObj appProp = DatabaseManager.getInstance(activity).getConfigTable().loadAppProperties();
                        // External resources are loaded unless a stored link exists and equals the
                        // new one. A stored A with a new A gives false; no stored row, a null old
                        // link or a changed link gives true.
                        boolean isExternalLink = true;
                        if (appProp != null) {

                            String oldLink = appProp.getHtmlLoaderDefaultLink();
                            String newLink = projectProp.getHtmlLoaderDefaultLink();
                            if (appProp != null && oldLink != null && oldLink.equals(newLink)) {
                                isExternalLink = false;
                            } else {
                                isExternalLink = true;
                            }
                        }
                        initHtmlWrapper(activity, projectProp, isExternalLink);

                        // Saved after initHtmlWrapper, so the next validateSDK compares its answer
                        // against this one.
                        DatabaseManager.getInstance(activity).getConfigTable().insertAppProperties(projectProp);
                        VideoUnitActivity.parseVideoUnitStyle(activity, projectProp.getProperties());

                        AssetUtil.parseStyleAsync(activity, AssetUtil.ParserAsyncTask.StyleType.GLOBAL_PARAMS_STYLE, null);

                        // Set only after the domains, HTML view, stored properties and styles are
                        // updated, so isInitialised reports true only once all of that has run.
                        isInitialized = true;

                        EventManager.getInstance(activity).logEvent(activity, null , null, EventManager.LOG_CRITICAL_LEVEL, "SDK", "SDK Init", publisher_id);
                        EventMessage message = new EventMessage(EventMessage.MessageType.INIT_SDK);
                        safedk_EventBus_post(safedk_EventBus_getDefault(), message);

                        SDKLogger.printDebugLog(TAG,  "CT validateSDK time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");
                        if (isDeveloperLoggingON) {

                            SDKLogger.printDebugLog("Dorlebex SDK has been successfully Initialized !");
                        }
                    }
                }

                @Override
                public void onFailed() {

                    // Each failure is posted as its own message type: no server result here, and a
                    // validation exception in the catch below.
                    EventMessage message = new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_NO_SERVER_RESULT);
                    safedk_EventBus_post(safedk_EventBus_getDefault(), message);
                }
            };

            // Exceptions caught below come from the database read, getApiManager or initSdk
            // itself; the network answer arrives later through the callback.
            SdkAPIManager apiManager = getApiManager(activity);
            apiManager.initSdk(activity, apiResultCallback);
        } catch (Exception  e) {

            SDKLogger.printErrorLog(TAG, "Error when trying to validateSDK: "+ e.getMessage());
            EventMessage message = new EventMessage(EventMessage.MessageType.INIT_SDK_FAIL_VALIDATION_EXCEPTION);
            safedk_EventBus_post(safedk_EventBus_getDefault(), message);
        }
    }

    /**
     * Creates and registers a new subscriber only when the current one is not registered, so once
     * one is registered, later listeners are ignored. When DexBridge reports EventBus disabled,
     * isRegistered returns false and register does nothing, so each call just replaces the
     * unregistered object.
     */
    public static void setSDKListener(SDKEventListener listener) {

        if (!safedk_EventBus_isRegistered(safedk_EventBus_getDefault(), sGeneralSDKEventObj)) {

            sGeneralSDKEventObj = new SDKGeneralEventSignObj();
            sGeneralSDKEventObj.setSDKListener(listener);
            safedk_EventBus_register(safedk_EventBus_getDefault(), sGeneralSDKEventObj);
        }
    }

    /**
     * Creates the default HTML view and starts loading the project's loader link; the listener
     * only logs the elapsed time once the view reports that its init finished.
     */
    private static void initHtmlWrapper(final Activity activity, PropertiesObj projectProperties, boolean loadExternalResources) {

        SDKLogger.printDebugLog(TAG, "initHtmlWrapper");
        final long t1 = System.currentTimeMillis();
        HtmlViewWrapper htmlWrapper = HtmlManager.initDefaultHtmlView(activity, loadExternalResources);
        htmlWrapper.setSdkInitListener(new HtmlViewWrapper.IOnInitFinishedListener() {

            @Override
            public void onInitFinished() {

                SDKLogger.printDebugLog(TAG,  "CT initHtmlWrapper time = " + ((double)(System.currentTimeMillis() - t1)) / 1000.0 + " seconds");
            }
        });
        htmlWrapper.loadHtml(projectProperties.getHtmlLoaderDefaultLink());
    }

    /**
     * Calls SdkAPIManager.init with the stored publisher id, token and logging flag before
     * fetching the instance, so the instance uses the values from the latest initialize.
     */
    private static SdkAPIManager getApiManager(Context ctx) {

        SdkAPIManager.init(ctx, mPublisherId, mSecurityKey, isDeveloperLoggingON);
        return SdkAPIManager.getSdkApiInstance(ctx);
    }

    /**
     * Checks only for the EXTENSION_TYPE_ANDROID, EXTENSION_TYPE_ECLIPSE and
     * EXTENSION_TYPE_COCOS_DX types set in the static initializer; other types skip it. It
     * compares the app's declared receivers with SdkReceiver's class name and only logs an error
     * block when none matches, so it never throws.
     */
    private static void checkManifestDeclarations(Context context) {

        SDKLogger.printDebugLog(TAG, "checkManifestDeclarations");
        // verify the SdkReceiver is declared in the host application's manifest
        if (ConstantDef.SDK_EXTENSION_TYPE == ConstantDef.EXTENSION_TYPE_ANDROID ||
                ConstantDef.SDK_EXTENSION_TYPE == ConstantDef.EXTENSION_TYPE_ECLIPSE ||
                ConstantDef.SDK_EXTENSION_TYPE == ConstantDef.EXTENSION_TYPE_COCOS_DX) {

            boolean isFound = false;
            PackageManager pm = context.getPackageManager();
            try {

                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);

                ActivityInfo[] receivers = packageInfo.receivers;
                String componentName = SdkReceiver.class.getName();

                // receivers is null when the app declares no receivers, and that case counts as
                // missing.
                if (receivers != null) {

                    for (ActivityInfo info : receivers) {

                        if (info.name.equals(componentName)) {

                            isFound = true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {

                // package not found, the declaration is treated as missing
            }
            if (!isFound) {

                SDKLogger.printErrorLog("DORLEBEX SDK",
                        "IMPORTANT !!! Missing Android Manifest declaration !!! \n"
                                + "Please add the following lines to your Manifest.xml file..\n"
                                + "...\n\n<receiver android:name=\"com.dorlebex.sdk.api.receivers.SdkReceiver\">\n"
                                + "    <intent-filter>\n" + "         <action android:name=\"android.intent.action.PACKAGE_ADDED\" />\n" + "         <data android:scheme=\"package\" />\n" + "    </intent-filter>\n" + "</receiver> \n...\n");
            }
        }
    }

    /**
     * Returns the token from the latest initialize call, or null before any call.
     */
    public static String getAuthToken() {
        return mSecurityKey;
    }

    /**
     * Builds a new banner on every call; nothing is cached.
     */
    public static DorlebexBannerView getDorlebexBanner(Activity activity) {
        return new DorlebexBannerView(activity);
    }

    /**
     * Returns the id from the latest initialize call, or null before any call.
     */
    public static String getPublisherID() {

        return mPublisherId;
    }

    public static String getSDKVersion() {

        return "0.8.3.2";
    }

    /**
     * True only after a successful server answer in validateSDK, not as soon as initialize
     * returns.
     */
    public static boolean isInitialised() {

        return isInitialized;
    }

    /**
     * Returns null when DexBridge reports the EventBus package disabled. The other wrappers repeat
     * that check first and return early, so they don't use the null bus in that case.
     */
    public static EventBus safedk_EventBus_getDefault() {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        EventBus bus = EventBus.getDefault();
        instance.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->getDefault()Lorg/greenrobot/eventbus/EventBus;");
        return bus;
    }

    /**
     * Returns false when EventBus is disabled, which setSDKListener treats as not registered.
     */
    public static boolean safedk_EventBus_isRegistered(EventBus bus, Object subscriber) {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
        boolean registered = bus.isRegistered(subscriber);
        instance.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->isRegistered(Ljava/lang/Object;)Z");
        return registered;
    }

    /**
     * Drops the event without any error when EventBus is disabled.
     */
    public static void safedk_EventBus_post(EventBus bus, Object event) {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("de.greenrobot.event", "Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
        bus.post(event);
        instance.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->post(Ljava/lang/Object;)V");
    }

    /**
     * Does nothing when EventBus is disabled, so the subscriber is never registered.
     */
    public static void safedk_EventBus_register(EventBus bus, Object subscriber) {
        Logger.d("EventBus|SafeDK: Call> Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("de.greenrobot.event")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("de.greenrobot.event",
                "Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
        bus.register(subscriber);
        instance.stopMeasure("Lorg/greenrobot/eventbus/EventBus;->register(Ljava/lang/Object;)V");
    }

    /**
     * Only stores the flag; SdkAPIManager picks it up at its next init call in initialize or
     * getApiManager.
     */
    public static void setLoggingEnabled(boolean isLoggingEnabled) {

        isDeveloperLoggingON = isLoggingEnabled;
    }

}
