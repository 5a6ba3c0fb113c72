/*
 * Wraps the server's property object and reads named entries from it with defaults, so callers
 * never see a JSON exception.
 */
package com.dorlebex.sdk.api.general.utils;

import org.json.JSONObject;

/**
 * The SDK properties the server sends at init. They are kept as one flat JSON object; values
 * read back from the database are strings, so every getter also accepts the text form.
 */
public class PropertiesObj {

    private static final String SDK_STYLE_VERSION = "sdk_style_version";
    private static final String ENABLE_CHROME_DEBUG = "enable_chrome_debug";
    private static final String GPS_FEED_API_DOMAIN = "gps_feed_api_domain";
    private static final String WATERFALL_DOMAIN = "waterfall_domain";
    private static final String HTML_LOADER_DEFAULT_LINK = "html_loader_default_link";

    private final JSONObject mProperties;

    public PropertiesObj(JSONObject properties) {
        // A null object becomes an empty one, so every getter returns its default instead of
        // throwing.
        mProperties = properties != null ? properties : new JSONObject();
    }

    public JSONObject getProperties() {
        return mProperties;
    }

    /**
     * optInt also parses "3"; a missing or unreadable value is 0.
     */
    public int getSdkStyleVersion() {
        return mProperties.optInt(SDK_STYLE_VERSION, 0);
    }

    /**
     * True for true, "true" and "1".
     */
    public boolean getShouldEnableChromeDebug() {
        // Reads the value as text, so JSON true, the string "TRUE" and the number 1 all give true,
        // while "yes", 0 and a missing key give false.
        String value = mProperties.optString(ENABLE_CHROME_DEBUG, "false");
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public String getGPSFeedApiDomain() {
        return getString(GPS_FEED_API_DOMAIN);
    }

    public String getWaterfallDomain() {
        return getString(WATERFALL_DOMAIN);
    }

    public String getHtmlLoaderDefaultLink() {
        return getString(HTML_LOADER_DEFAULT_LINK);
    }

    private String getString(String key) {
        // isNull is true for a missing key and for JSON null, which then give null rather than the
        // text "null"; other values come back as text, for example 5 as "5".
        return mProperties.isNull(key) ? null : mProperties.optString(key);
    }
}
