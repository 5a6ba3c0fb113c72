/*
 * Keeps one process-wide queue of analytics events. getInstance creates the singleton. init stores
 * the developer id, session id and threshold. Each log method fills an Event with its own fields,
 * then passes it to logEvent, which filters by level, adds the common session and device fields,
 * and queues it. Timed events wait in a map between the start and end calls. takeQueuedEvents
 * drains the queue. The methods that touch the queue, the map or the init fields hold the instance
 * lock, so logging and draining may run on different threads.
 */
package com.dorlebex.events;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.SparseArray;

import com.dorlebex.sdk.api.general.utils.ConstantDef;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;
import com.dorlebex.sdk.api.general.utils.Utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the SDK's analytics events and queues them until the server connection sends them.
 * Each event carries the session and device fields of EventParameters. Events below the log
 * level set by init are dropped; critical events are always kept.
 */
public class EventManager {

    private static final String TAG = EventManager.class.getSimpleName();

    /**
     * Levels compare as numbers. An event whose level is below the init threshold is dropped, but
     * level 2 passes any threshold.
     */
    public static final int LOG_NORMAL_LEVEL = 1;
    public static final int LOG_CRITICAL_LEVEL = 2;

    /**
     * Formatted with Locale.US for both the local stamp and the UTC stamp.
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The style version of the properties in use, set at init.
     */
    public static int SDK_STYLE_VERSION_NUM = 0;

    /**
     * Only the first getInstance call creates it, so the context given to later calls is ignored.
     */
    private static EventManager sInstance;

    /**
     * The application context, so the singleton never keeps a passed activity alive. It is null if
     * the first caller passed null; then an event logged without a context of its own gets no app
     * or device fields.
     */
    private final Context mContext;
    private String mDeveloperId;
    private String mSessionId;
    private int mLogLevel = LOG_NORMAL_LEVEL;
    /**
     * Filled by logEvent and emptied by takeQueuedEvents, both under the instance lock.
     */
    private final ArrayList<Event> mEventsQueue = new ArrayList<>();
    /**
     * Started but unfinished timed events, keyed by resource id.
     */
    private final SparseArray<DurationEvent> mDurationEvents = new SparseArray<>();

    /**
     * An event whose duration is measured from its start call to its end call.
     */
    private static class DurationEvent {
        final Event event = new Event();
        /**
         * Taken when the object is built, which is inside logEventWithDurationStart.
         */
        final long startTime = System.currentTimeMillis();
        String category;
        String action;
        String label;
    }

    private EventManager(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    public static synchronized EventManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EventManager(context);
        }
        return sInstance;
    }

    /**
     * Reads "DeveloperID", "log_level" and "SessionID".
     */
    public synchronized void init(Context context, JSONObject params) {
        // A missing key leaves null here. With Android's org.json, putting a null value adds no
        // key, so events then carry no developer or session field.
        mDeveloperId = params.optString(EventParameters.DEVELOPER_ID, null);
        mSessionId = params.optString(EventParameters.SESSION_ID, null);
        // Example: init with log_level 2 drops later normal-level (1) events. A missing log_level
        // keeps 1, so everything is kept.
        mLogLevel = params.optInt("log_level", LOG_NORMAL_LEVEL);
    }

    public void logEvent(Context context, String widgetType, String styleId, int logLevel, String category, String action, String label) {
        logEvent(context, widgetType, styleId, logLevel, null, category, action, label);
    }

    /**
     * The given event, or a new one when null, gets the common fields and is queued.
     */
    public synchronized void logEvent(Context context, String widgetType, String styleId, int logLevel, Event event, String category, String action, String label) {
        // Example: threshold 3 with logLevel 2 passes because it is critical; threshold 2 with
        // logLevel 1 returns here and the event is lost.
        if (logLevel < mLogLevel && logLevel != LOG_CRITICAL_LEVEL) {
            return;
        }
        if (event == null) {
            event = new Event();
        }
        event.setLogLevel(logLevel);
        // The call's own context wins; the one kept from getInstance is the fallback.
        addCommonParameters(context != null ? context : mContext, event, widgetType, styleId, category, action, label);
        // The queue grows until takeQueuedEvents is called.
        mEventsQueue.add(event);
    }

    public void LogEventWithIntField(Context context, String widgetType, String styleId, int logLevel, String category, String action, String label, int intField) {
        Event event = new Event();
        // Stored as text, like every parameter. For example, 7 becomes "7".
        event.addParameterToJsonObject(EventParameters.INT_FIELD, String.valueOf(intField));
        logEvent(context, widgetType, styleId, logLevel, event, category, action, label);
    }

    public void logClickEvent(Context context, String widgetType, String styleId, String action, String label, String itemId, int position) {
        Event event = new Event();
        event.addParameterToJsonObject(EventParameters.ITEM_ID, itemId);
        event.addParameterToJsonObject(EventParameters.ITEM_INDEX, String.valueOf(position));
        // Clicks are always normal level, so a threshold above 1 drops them.
        logEvent(context, widgetType, styleId, LOG_NORMAL_LEVEL, event, EventParameters.CATEGORY_CONTENT_CLICK, action, label);
    }

    public void logSponsoredContentClickEvent(Context context, String widgetType, String styleId, String itemName, String advertiserId, String itemId, int position) {
        logSponsoredEvent(context, widgetType, styleId, new Event(), EventParameters.ACTION_CLICK, itemName, advertiserId, itemId, position);
    }

    public void logSponsoredContentImpressionEvent(Context context, String widgetType, String styleId, String action, String itemName, String advertiserId, String itemId, int position) {
        logSponsoredEvent(context, widgetType, styleId, new Event(), action, itemName, advertiserId, itemId, position);
    }

    /**
     * The reward key and value go to intField and intField2.
     */
    public void logSponsoredConversionEvent(Context context, String widgetType, String styleId, Event event, String itemName, String advertiserId, String itemId, int position, int rewardKey, int rewardValue) {
        if (event == null) {
            event = new Event();
        }
        // Example: reward key 3 and value 50 put "3" in intField and "50" in intField2 before the
        // sponsored fields are added.
        event.addParameterToJsonObject(EventParameters.INT_FIELD, String.valueOf(rewardKey));
        event.addParameterToJsonObject(EventParameters.INT_FIELD_2, String.valueOf(rewardValue));
        logSponsoredEvent(context, widgetType, styleId, event, EventParameters.ACTION_CONVERSION, itemName, advertiserId, itemId, position);
    }

    private void logSponsoredEvent(Context context, String widgetType, String styleId, Event event, String action, String itemName, String advertiserId, String itemId, int position) {
        event.addParameterToJsonObject(EventParameters.ADVERTISER_ID, advertiserId);
        event.addParameterToJsonObject(EventParameters.ITEM_ID, itemId);
        event.addParameterToJsonObject(EventParameters.ITEM_INDEX, String.valueOf(position));
        // Every sponsored event is logged at the critical level, so it survives any threshold. The
        // item name becomes the label.
        logEvent(context, widgetType, styleId, LOG_CRITICAL_LEVEL, event, EventParameters.CATEGORY_SPONSORED_CONTENT, action, itemName);
    }

    /**
     * Starts timing an event; logEventWithDurationEnd with the same resource id logs it with its
     * duration in seconds. A second start for the same id restarts the timing.
     */
    public synchronized void logEventWithDurationStart(String widgetType, String styleId, int logLevel, int resourceId, String category, String action, String label, String itemId) {
        DurationEvent durationEvent = new DurationEvent();
        durationEvent.event.setLogLevel(logLevel);
        durationEvent.event.addParameterToJsonObject(EventParameters.ITEM_ID, itemId);
        durationEvent.category = category;
        durationEvent.action = action;
        durationEvent.label = label;
        // SparseArray.put replaces an earlier entry for the same id, which is how a second start
        // restarts the timing.
        mDurationEvents.put(resourceId, durationEvent);
    }

    /**
     * Does nothing when no event was started for the resource id.
     */
    public synchronized void logEventWithDurationEnd(Context context, String widgetType, String styleId, int resourceId) {
        DurationEvent durationEvent = mDurationEvents.get(resourceId);
        if (durationEvent == null) {
            return;
        }
        // Removed before logging, so a second end call for the same id returns early.
        mDurationEvents.remove(resourceId);
        // Integer division truncates. For example, 2999 ms gives 2 seconds and 999 ms gives 0.
        long seconds = (System.currentTimeMillis() - durationEvent.startTime) / 1000;
        durationEvent.event.addParameterToJsonObject(EventParameters.DURATION, String.valueOf(seconds));
        // Uses the level given at the start call. The widget type and style id come from this end
        // call.
        logEvent(context, widgetType, styleId, durationEvent.event.getLogLevel(), durationEvent.event, durationEvent.category, durationEvent.action, durationEvent.label);
    }

    /**
     * Hands the queued events to the sender and empties the queue.
     */
    public synchronized ArrayList<Event> takeQueuedEvents() {
        // The events are copied, then the queue is cleared, under one lock. An event logged while
        // the caller sends this batch goes into the next one.
        ArrayList<Event> events = new ArrayList<>(mEventsQueue);
        mEventsQueue.clear();
        return events;
    }

    private void addCommonParameters(Context context, Event event, String widgetType, String styleId, String category, String action, String label) {
        event.addParameterToJsonObject(EventParameters.CATEGORY, category);
        event.addParameterToJsonObject(EventParameters.ACTION, action);
        event.addParameterToJsonObject(EventParameters.LABEL, label);
        event.addParameterToJsonObject(EventParameters.WIDGET_TYPE, widgetType);
        event.addParameterToJsonObject(EventParameters.STYLE_ID, styleId);
        // These are the values set by init; before init they are null.
        event.addParameterToJsonObject(EventParameters.DEVELOPER_ID, mDeveloperId);
        event.addParameterToJsonObject(EventParameters.SESSION_ID, mSessionId);
        event.addParameterToJsonObject(EventParameters.ACTUAL_SDK_VERSION, ConstantDef.ACTUAL_SDK_VERSION);
        event.addParameterToJsonObject(EventParameters.SDK_EXTENSION_TYPE, String.valueOf(ConstantDef.SDK_EXTENSION_TYPE));
        event.addParameterToJsonObject(EventParameters.OS_TYPE, "Android");
        event.addParameterToJsonObject(EventParameters.OS_VERSION, Build.VERSION.RELEASE);
        event.addParameterToJsonObject(EventParameters.DEVICE_MODEL, Build.MODEL);
        event.addParameterToJsonObject(EventParameters.DEVICE_BRAND, Build.BRAND);
        event.addParameterToJsonObject(EventParameters.COUNTRY, Locale.getDefault().getCountry());
        event.addParameterToJsonObject(EventParameters.DEVICE_LANGUAGE, Locale.getDefault().getLanguage());
        event.addParameterToJsonObject(EventParameters.TIME_ZONE, EventParameters.getCurrentTimezoneOffset());

        Date now = new Date();
        // A fresh formatter each call. Locale.US keeps the digits and layout fixed whatever the
        // device language.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        event.addParameterToJsonObject(EventParameters.LOG_TIME_LOCAL, format.format(now));
        // The same Date is formatted twice, first in the default zone and then in UTC, so both
        // stamps describe the same instant.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        event.addParameterToJsonObject(EventParameters.LOG_TIME_UTC, format.format(now));

        // Without any context, the package, device, screen and app version fields are left out,
        // but the event is still queued.
        if (context != null) {
            String packageName = context.getPackageName();
            event.addParameterToJsonObject(EventParameters.DORLEBEX_APP_PACKAGE_NAME, packageName);
            // The device hash is derived from the package name and the developer id from init.
            event.addParameterToJsonObject(EventParameters.DEVICE_HASH, Utils.generateUniqeDeviceID(packageName, mDeveloperId));
            event.addParameterToJsonObject(EventParameters.USER_REFFERAL, SdkDeviceUtils.getDeviceReferral(context));
            event.addParameterToJsonObject(EventParameters.DEVICE_TYPE, ScreenUtils.getIsTablet(context) ? "Tablet" : "Phone");
            event.addParameterToJsonObject(EventParameters.DPI_FACTOR, String.valueOf(SdkDeviceUtils.getDeviceDPIFactor(context)));
            Point screenSize = SdkDeviceUtils.getScreenSize(context);
            event.addParameterToJsonObject(EventParameters.SCREEN_WIDTH, String.valueOf(screenSize.x));
            event.addParameterToJsonObject(EventParameters.SCREEN_HEIGHT, String.valueOf(screenSize.y));
            // If the package cannot be found, only the app version is missing; the event is still
            // queued.
            try {
                event.addParameterToJsonObject(EventParameters.APP_VERSION,
                        context.getPackageManager().getPackageInfo(packageName, 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to read the app version: " + e.getMessage());
            }
        }
    }
}
