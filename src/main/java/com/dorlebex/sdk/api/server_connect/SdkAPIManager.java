/*
 * init stores the publisher id, auth token and logging flag and refreshes the base address. Every
 * URL built afterwards carries them. initSdk, getContent and getInterstitial queue a request on
 * the single worker, which builds the URL, does the GET, passes the body's "data" member through a
 * DataParser and posts the callback to the main thread. loadStyle and downloadFile block their
 * caller instead. request and loadStyle both end in sendQueuedEvents on their own thread, so
 * queued events leave right after a request.
 */
package com.dorlebex.sdk.api.server_connect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.utils.ConstantDef;
import com.dorlebex.sdk.api.general.utils.DorlebexParams;
import com.dorlebex.sdk.api.general.utils.PropertiesObj;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.SdkDeviceUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's client of its server. Every request is an HTTP GET of a path under the server's base
 * address with the DorlebexParams as its query; the server answers JSON shaped {"data": ...}.
 * The base address is the system property "dorlebex.server", read at each init; the init
 * properties may name another one for the requests that follow. Asynchronous requests run on one worker thread and call back on the main
 * thread; queued analytics events are posted to the server after each request.
 */
public class SdkAPIManager {

    private static final String TAG = SdkAPIManager.class.getSimpleName();

    /**
     * The setting that holds the server's base address.
     */
    public static final String SERVER_ADDRESS_SETTING = "dorlebex.server";

    /**
     * Used for both the connect and the read timeout, so one call can take about 20 seconds before
     * failing.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private static SdkAPIManager sInstance;
    /**
     * The base address. It stays null until init finds the property or updateDomain sets one, and
     * every request fails until then.
     */
    private static String sDomain;
    /**
     * Set only by updateWaterfallDomain. While it is null, ad requests use sDomain.
     */
    private static String sWaterfallDomain;
    private static String sPublisherId;
    /**
     * Static, so the last init's values apply to every later request.
     */
    private static String sAuthToken;
    /**
     * Turns on logging of each GET URL.
     */
    private static boolean sIsLoggingEnabled;

    /**
     * The application context, replaced by every init.
     */
    private Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs the asynchronous requests one at a time in submission order, so a later
     * request waits for an earlier one and its event upload.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    /**
     * The parsed data of a successful answer.
     */
    private interface DataParser {
        /**
         * Returns null for a "data" value of the wrong type. An exception makes the whole request
         * end in onFailed.
         */
        Object parse(Object data) throws Exception;
    }

    private SdkAPIManager(Context context) {
        // The application context, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized void init(Context context, String publisherId, String authToken, boolean isLoggingEnabled) {
        sPublisherId = publisherId;
        sAuthToken = authToken;
        sIsLoggingEnabled = isLoggingEnabled;
        // Creates the singleton if needed and points it at the new context.
        getSdkApiInstance(context).mContext = context.getApplicationContext();
        // Read on every init. If the property is unset, the previous address stays, including one
        // set by updateDomain.
        String setting = System.getProperty(SERVER_ADDRESS_SETTING);
        if (setting != null) {
            sDomain = setting;
        }
    }

    /**
     * The context is used only on first creation; init replaces it later.
     */
    public static synchronized SdkAPIManager getSdkApiInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SdkAPIManager(context);
        }
        return sInstance;
    }

    /**
     * A null or empty domain keeps the current one.
     */
    public static synchronized void updateDomain(String domain) {
        if (domain != null && !domain.isEmpty()) {
            sDomain = domain;
        }
    }

    public static synchronized void updateWaterfallDomain(String domain) {
        // Same rule as updateDomain: a null or empty value keeps the current waterfall address.
        if (domain != null && !domain.isEmpty()) {
            sWaterfallDomain = domain;
        }
    }

    /**
     * A synchronized getter, so the worker sees addresses set on other threads.
     */
    private static synchronized String getDomain() {
        return sDomain;
    }

    /**
     * The waterfall domain that the init properties named for the ads, else the server's.
     */
    private static synchronized String getWaterfallDomain() {
        return sWaterfallDomain != null ? sWaterfallDomain : sDomain;
    }

    public void initSdk(Activity activity, ApiResultCallback<PropertiesObj> callback) {
        // Path "init" with no widget or style. A "data" value that is not a JSON object gives null
        // data along with the server's status.
        request(getDomain(), "init", null, null, callback, new DataParser() {
            @Override
            public Object parse(Object data) {
                return data instanceof JSONObject ? new PropertiesObj((JSONObject) data) : null;
            }
        });
    }

    /**
     * Content of a widget in column form; the data is the rows' array.
     */
    public void getContent(String widgetType, String styleId, ApiResultCallback<ContentData> callback) {
        // Example: widget "feed" with style "3" requests content/feed/3. A null or empty style
        // requests content/feed.
        String path = "content/" + widgetType + (styleId != null && !styleId.isEmpty() ? "/" + styleId : "");
        request(getDomain(), path, widgetType, styleId, callback, new DataParser() {
            @Override
            public Object parse(Object data) throws Exception {
                // A "data" value that is not an array gives null data. An exception from the
                // ContentData constructor makes the request end in onFailed.
                return data instanceof JSONArray ? new ContentData((JSONArray) data) : null;
            }
        });
    }

    /**
     * The address of the page of a full-screen ad of the type (a DorlebexInterstitial.AD_TYPE
     * value); the data is that address. The server answers no ad with a failed status.
     */
    public void getInterstitial(int adType, ApiResultCallback<String> callback) {
        // Uses the waterfall address. For example, type 2 requests interstitial/2.
        request(getWaterfallDomain(), "interstitial/" + adType, null, null, callback, new DataParser() {
            @Override
            public Object parse(Object data) {
                return data instanceof String ? data : null;
            }
        });
    }

    /**
     * Waits for the style of a widget (the name it is stored under); the body's text, or null when
     * the server did not answer it with success.
     */
    public String loadStyle(String styleName) {
        // Runs the GET on the calling thread, so it must not be called on the main thread.
        try {
            ResultData<String> result = get(buildUrl(getDomain(), "style/" + styleName, null, null));
            // Unlike request, this returns the raw body rather than its "data" member.
            return result.getResponseStatus().getIsSuccessful() ? result.getData() : null;
        } catch (IOException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load style " + styleName + ": " + e.getMessage());
            return null;
        } finally {
            // Queued events are sent even when the style failed to load.
            sendQueuedEvents();
        }
    }

    /**
     * Waits for the file at the URL to be saved to the given file; false when it could not be.
     */
    public boolean downloadFile(String url, File file) {
        // Writes to a sibling .part file and renames it at the end, so the target never holds a
        // partial download. For example, cache/a.png is first written as cache/a.png.part.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = open(new URL(url));
            // Any status other than 200 returns false before a .part file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // Closes both streams even when a write fails; the IOException still reaches the
                // catch below.
                out.close();
                in.close();
            }
            // False when the rename fails.
            return part.renameTo(file);
        } catch (IOException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to download " + url + ": " + e.getMessage());
            // A failed download removes the partial file.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Queues the whole request on the worker and returns at once. The callback runs later on the
     * main thread.
     */
    private <T> void request(final String domain, final String path, final String widgetType, final String styleId, final ApiResultCallback<T> callback, final DataParser parser) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null on any exception, which the main thread turns into onFailed.
                ResultData<?> result = null;
                try {
                    ResultData<String> answer = get(buildUrl(domain, path, widgetType, styleId));
                    Object data = null;
                    // Only a 200 body is parsed. For other codes the result carries the status
                    // with null data and still goes to onServerResult.
                    if (answer.getResponseStatus().getIsSuccessful()) {
                        // Example: a body of {"data":[...]} hands the array to the parser, and a
                        // body without "data" hands it null. A body that is not JSON throws and
                        // ends in onFailed.
                        data = parser.parse(new JSONObject(answer.getData()).opt("data"));
                    }
                    result = new ResultData<Object>(answer.getResponseStatus(), data);
                } catch (Exception e) {
                    SDKLogger.printErrorLog(TAG, "Error when trying to request " + path + ": " + e.getMessage());
                }
                // Copied to a final local so the posted Runnable can capture it.
                final ResultData<?> resultData = result;
                // The callback is posted before the event upload starts, so the upload doesn't
                // delay it.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultData != null) {
                            callback.onServerResult(resultData);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
                // Runs on the worker, so the next queued request waits for this upload.
                sendQueuedEvents();
            }
        });
    }

    /**
     * Posts the events EventManager queued as a JSON array to "events"; they are dropped when the
     * server can't be reached.
     */
    private void sendQueuedEvents() {
        // Takes the queue from EventManager. Events taken here are not put back if the post fails.
        ArrayList<Event> events = EventManager.getInstance(mContext).takeQueuedEvents();
        String domain = getDomain();
        // Nothing is sent when there are no events, or before a base address is known.
        if (events.isEmpty() || domain == null) {
            return;
        }
        JSONArray body = new JSONArray();
        for (Event event : events) {
            body.put(event.getJSONObject());
        }
        HttpURLConnection connection = null;
        try {
            // Events always go to the main address, never the waterfall one, with the same query
            // parameters as a GET.
            connection = open(new URL(buildUrl(domain, "events", null, null)));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Reading the response code completes the request. The code itself is not checked.
            connection.getResponseCode();
        } catch (IOException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to send events: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private ResultData<String> get(String url) throws IOException {
        if (sIsLoggingEnabled) {
            SDKLogger.printDebugLog(TAG, "GET " + url);
        }
        HttpURLConnection connection = open(new URL(url));
        try {
            int code = connection.getResponseCode();
            String body = null;
            // A body is read only for a 200 status; other codes come back with a null body.
            if (code == HttpURLConnection.HTTP_OK) {
                body = StreamToStringConverter.readStream(connection.getInputStream(), null, false);
            }
            return new ResultData<String>(new ResponseStatus(code), body);
        } finally {
            // Disconnects even when reading throws, and the exception still propagates.
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    /**
     * Throws an IOException when no base address is set.
     */
    private String buildUrl(String domain, String path, String widgetType, String styleId) throws IOException {
        // A missing address becomes an IOException. request turns it into onFailed and loadStyle
        // into null.
        if (domain == null || domain.isEmpty()) {
            throw new IOException("No server address: set " + SERVER_ADDRESS_SETTING);
        }
        StringBuilder url = new StringBuilder(domain);
        if (!domain.endsWith("/")) {
            url.append('/');
        }
        url.append(path).append('?');
        for (Map.Entry<String, String> param : getParams(widgetType, styleId).getParams().entrySet()) {
            // Parameters with null values, such as a null widget type, are left out.
            if (param.getValue() != null) {
                url.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8")).append('&');
            }
        }
        url.setLength(url.length() - 1);
        return url.toString();
    }

    private DorlebexParams getParams(String widgetType, String styleId) {
        String packageName = mContext.getPackageName();
        // Every request sends the publisher, token, app and device details. The cache buster, the
        // current time in milliseconds, makes each URL differ.
        DorlebexParams.ParamBuilder builder = new DorlebexParams.ParamBuilder()
                .setPublisherId(sPublisherId)
                .setAuthToken(sAuthToken)
                .setPackageId(packageName)
                .setSdkVersion(ConstantDef.SDK_CONTENT_VERSION)
                .setActualSdkVersion(ConstantDef.ACTUAL_SDK_VERSION)
                .setOsVersion(Build.VERSION.SDK_INT)
                .setOsType("Android")
                .setExtensionType(ConstantDef.SDK_EXTENSION_TYPE)
                .setDeviceType(ScreenUtils.getIsTablet(mContext) ? "Tablet" : "Phone")
                .setDeviceLang(Locale.getDefault().getLanguage())
                .setDeviceHash(Utils.generateUniqeDeviceID(packageName, sPublisherId))
                .setDpi((float) SdkDeviceUtils.getDeviceDPIFactor(mContext))
                .setManufacturer(Build.MANUFACTURER)
                .setModel(Build.MODEL)
                .setWidgetType(widgetType)
                .setCacheBuster(String.valueOf(System.currentTimeMillis()));
        Point screenSize = SdkDeviceUtils.getScreenSize(mContext);
        builder.setResolutionWidth(screenSize.x).setResolutionHeight(screenSize.y);
        // Example: style "12" is sent as 12, and style "big" is not sent.
        if (styleId != null) {
            try {
                builder.setStyleId(Integer.parseInt(styleId));
            } catch (NumberFormatException e) {
                // a style id that is not a number is not sent
            }
        }
        try {
            // versionCode is read as an int and sent as a string. If the package is not found,
            // neither version is sent.
            PackageInfo info = mContext.getPackageManager().getPackageInfo(packageName, 0);
            builder.setAppVersionCode(String.valueOf(info.versionCode)).setAppVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the app version is not sent
        }
        return builder.build();
    }
}
