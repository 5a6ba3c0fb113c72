/*
 * Holds the key names and value texts used to label analytics events (parameter keys, categories,
 * actions, labels, metrics and view types), plus one helper that formats the device's current
 * offset from UTC. The constants are compile-time literals, so callers can read them without
 * depending on the static initializer. Loading the class runs a static block that logs the
 * execution and then, only if the SDK check passes, times a call to an empty initializer method
 * between start and stop measurements. getCurrentTimezoneOffset does not depend on that block and
 * reads the default time zone on each call.
 */
package com.dorlebex.events;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dorlebex internal analytics event parameters
 */
public class EventParameters {

    // @formatter:off
    public static final String TAG = "EventParameters";

    public static final String INT_FIELD = "intField";
    public static final String INT_FIELD_2 = "intField2";

    // General parameters
    public static final String CATEGORY = "Category";
    /**
     * Key names use CamelCase with no spaces. The category, action and label texts further down
     * are spaced, human-readable phrases, so the two groups are easy to tell apart.
     */
    public static final String ACTION = "Action";
    public static final String LABEL = "Label";

    // User and related view parameters
    public static final String ADVERTISER_ID = "AdvertiserID";
    public static final String DEVELOPER_ID = "DeveloperID";
    public static final String APP_ID = "AppID";
    public static final String SESSION_ID = "SessionID";
    public static final String STYLE_ID = "StyleId";
    public static final String DPI_FACTOR = "DpiFactor";
    public static final String USER_REFFERAL = "UserRefferal";
    public static final String DEVICE_HASH = "DeviceHash";
    public static final String APP_VERSION = "AppVersion";
    public static final String OS_TYPE = "OsType";
    public static final String OS_VERSION = "OsVersion";
    public static final String TIME_ZONE = "TimeZone";
    public static final String COUNTRY = "Country";
    public static final String DEVICE_LANGUAGE = "DeviceLang";
    public static final String DEVICE_MODEL = "DeviceModel";
    public static final String DEVICE_BRAND = "DeviceBrand";
    public static final String DEVICE_TYPE = "DeviceType";
    public static final String SCREEN_WIDTH = "ScreenW";
    public static final String SCREEN_HEIGHT = "ScreenH";
    public static final String SCREEN_TYPE = "ScreenType";
    public static final String SCREEN_SIZE = "ScreenSize";
    public static final String LOG_TIME_UTC = "LogTimeUTC";
    public static final String LOG_TIME_LOCAL = "LogTimeLocal";
    /**
     * The constant names and their texts differ here ("PackageID", "SdkVersion"). When matching
     * stored or received data, go by the text, not the constant name.
     */
    public static final String DORLEBEX_APP_PACKAGE_NAME = "PackageID";
    public static final String ACTUAL_SDK_VERSION = "SdkVersion";

    // Categories
    public static final String CATEGORY_MAXIMIZED_VIEW = "Maximized View";
    public static final String CATEGORY_CONTENT_CLICK = "Content Click";
    public static final String CATEGORY_WEB_PLAYER = "Web Player";
    public static final String CATEGORY_SPONSORED_CONTENT = "Sponsored Content";
    public static final String CATEGORY_WEB_VIEW_ERROR = "WebView Error";
    public static final String CATEGORY_VIDEO_PLAYER = "Video Player";
    public static final String CATEGORY_ORGANIC_CONTENT = "Organic Content";
    public static final String CATEGORY_PARENTAL_LOCK = "Parental Lock";
    public static final String CATEGORY_SESSION = "Session";
    public static final String CATEGORY_SDK = "SDK";
    public static final String CATEGORY_SDK_BANNER = "SDK Banner";

    // Actions
    public static final String ACTION_CONVERSION = "Conversion";
    public static final String ACTION_IMPRESSION = "Impression";
    public static final String ACTION_CLICK = "Click";
    public static final String ACTION_FEED_ITEM_CLICK = "Feed Click";
    public static final String ACTION_IMPRESSION_SERVED = "Impression Served";
    public static final String ACTION_WIDGET_VIEW = "Widget View";
    public static final String ACTION_VIDEO_VIEW = "Video Player View";
    public static final String ACTION_BUTTON_VIEW = "Button View";
    public static final String ACTION_GAME_VIEW = "Online Games Player View";
    public static final String ACTION_HTML_VIEW = "Html View";
    public static final String ACTION_WEBSITE_VIEW = "Website View";
    public static final String ACTION_OPEN_DIALOG = "Open Dialog";
    public static final String ACTION_CLOSE_DIALOG = "Close Dialog";
    public static final String ACTION_EXTERNAL_LINK_VIEW = "Web External Link View";
    public static final String ACTION_PROMOTED_APP_INSTALL_COMPLETE = "Install Completed";
    /**
     * These parental-lock action texts do not mention the lock itself, for example "Dialog Show"
     * or "Correct Password".
     */
    public static final String ACTION_PARENTAL_DIALOG_SHOW = "Dialog Show";
    public static final String ACTION_PARENTAL_DIALOG_DISMISS = "Dialog Dismiss";
    public static final String ACTION_PARENTAL_CORRECT_PASSWORD = "Correct Password";
    public static final String ACTION_PARENTAL_INCORRECT_PASSWORD = "Incorrect Password";
    public static final String ACTION_VIEW_DURATION = "View Duration";
    public static final String ACTION_SDK_ALREADY_INIT = "SDK Already Initiated";
    public static final String ACTION_SDK_INIT = "SDK Init";
    public static final String ACTION_SESSION_START = "Session Start";

    // Labels
    public static final String LABEL_CLOSE_BUTTON = "Close";
    public static final String LABEL_FLEXI_VIEW = "Flexi View";
    public static final String LABEL_ROVIO = "Rovio";
    public static final String LABEL_FEED_BUTTON_VIEW = "Feed Button View";
    public static final String LABEL_TOONS_TV_BUTTON_VIEW = "ToonsTV Button View";
    public static final String LABEL_VIDEO_UNIT_BUTTON_VIEW = "Video Unit Button View";
    public static final String LABEL_PANEL_BUTTON_VIEW = "Panel Button View";
    public static final String LABEL_PARENTAL_LOCK_BUTTON = "Lock Button";
    public static final String LABEL_EXIT_BUTTON = "Exit";
    /**
     * MANUAL_OPEN and AUTOMATIC_OPEN are digit strings, "1" and "0", not ints, unlike the
     * word-based label texts around them.
     */
    public static final String MANUAL_OPEN = "1";
    public static final String AUTOMATIC_OPEN = "0";

    // Tags and action values
    public static final String LABEL_PANEL_VIEW_TYPE = "Panel Type";
    public static final String LABEL_CONTENT_TYPE_ONLINE_GAME = "Online Game";
    public static final String LABEL_CONTENT_TYPE_EXTERNAL_URL = "External Url";
    public static final String LABEL_CONTENT_TYPE_URL = "URL";
    public static final String LABEL_CONTENT_TYPE_GOOGLE_PLAY_APP = "Google Play App";
    public static final String LABEL_CONTENT_TYPE_YOUTUBE = "Youtube";
    public static final String LABEL_EXTERNAL_LINK = "Web External Link";
    public static final String LABEL_ONLINE_GAME = "Online Games Player";
    public static final String LABEL_HTML = "Html";
    public static final String LABEL_WEB = "Web";
    public static final String LABEL_WEBSITE = "Website";
    public static final String LABEL_VIEW_OPEN_TYPE = "Open Type";

    // Metrics
    public static final String ITEM_INDEX = "ItemIndex";
    public static final String ITEM_ID = "ItemID";
    public static final String DURATION = "Duration";

    // View types
    public static final String BANNER_VIEW = "Banner View";
    public static final String FEED_VIEW = "Feed View";
    public static final String INTERSTITIAL_VIEW = "Interstitial View";
    public static final String PANEL_VIEW = "Panel View";

    // SDK extension parameter
    public static final String SDK_EXTENSION_TYPE = "ExtensionType";

    // Widget type
    public static final String WIDGET_TYPE = "WidgetType";

    // Event info
    public static final String EVENT_TYPE = "EventType";

    /**
     * This is the only value given for EVENT_TYPE in this class.
     */
    public static final String EVENT_TYPE_DEVICE_INFO = "Device Info";

    static {
        // The log runs on every class load, before the SDK check, so the entry appears even when
        // the measured call is skipped.
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/events/EventParameters;-><clinit>()V");
        // When "com.dorlebex" is not enabled, the measured call is skipped. The constants above
        // remain usable because they are compile-time literals.
        if (DexBridge.isSDKEnabled("com.dorlebex")) {
            // The same signature string is passed to startMeasure and stopMeasure. Only the start
            // call also takes the package key.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dorlebex", "Lcom/dorlebex/events/EventParameters;-><clinit>()V");
            safedk_EventParameters_clinit();
            instance.stopMeasure("Lcom/dorlebex/events/EventParameters;-><clinit>()V");
        }
    }

    // Returns the default time zone's offset from UTC in whole hours, e.g. "+02"
    public static String getCurrentTimezoneOffset() {
        // The default zone is read on every call, so a change to the JVM default takes effect on
        // the next call.
        TimeZone tz = TimeZone.getDefault();

        Calendar cal =
                GregorianCalendar.getInstance(tz);
        // The offset is taken at the current instant, so it includes daylight saving time and can
        // differ through the year for the same zone.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());

        // Integer division truncates toward zero, so half-hour zones lose their minutes. For
        // +5:30, 19800000 / 3600000 = 5, formatted as "05". For -3:30, -12600000 / 3600000 = -3,
        // which abs turns into "03".
        String offset = String.format(Locale.getDefault(), "%02d",
                Math.abs((offsetInMillis / 3600000)));

        // The sign comes from the millisecond value, not from the truncated hours. So -3:30 gives
        // "-03", UTC (0) gives "+00", and -0:30 gives "-00".
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }

    /**
     * This method is empty, and the static block calls it only when the "com.dorlebex" check passes.
     */
    static void safedk_EventParameters_clinit() {}
    // @formatter:on
}
