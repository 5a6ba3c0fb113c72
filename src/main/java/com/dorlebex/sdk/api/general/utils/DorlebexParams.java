/*
 * Collects the request parameters the SDK reports (publisher, app, device, screen and network
 * details) into one holder. Callers chain ParamBuilder setters, which store every value as a
 * String, converting numeric inputs with String.valueOf, and then call build(). The private
 * constructor copies each builder field and immediately fills a HashMap keyed by the private key
 * constants, which getParams exposes directly and toString serialises as a JSON object.
 */
package com.dorlebex.sdk.api.general.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Instances come only from ParamBuilder.build(), as the constructor is private; no method here
 * changes the fields after construction.
 */
public class DorlebexParams {

    /**
     * Key names below are the exact strings written into the map and the JSON; most are
     * snake_case, but the cache buster uses "cb" and the session id "appSessionID". This
     * ACTUAL_SDK_VERSION is a map key, not the version value held under the same name in
     * ConstantDef.
     */
    private static final String ACTUAL_SDK_VERSION = "actual_sdk_version";

    private static final String AUTH_TOKEN = "auth_token";
    private static final String APP_VERSION_CODE = "app_version_code";
    private static final String APP_VERSION_NAME = "app_version_name";
    private static final String DEVICE_LANG = "device_lang";
    private static final String DEVICE_TYPE = "device_type";
    private static final String OS_VERSION = "os_version";
    private static final String NETWORK_TYPE = "network_type";
    private static final String WEBVIEW_VERSION = "webview_version";
    private static final String PACKAGE_ID = "package_id";
    private static final String SDK_VERSION = "sdk_version";
    private static final String PUBLISHER_ID = "publisher_id";
    private static final String SCREEN_CATEGORY = "screen_category";

    private static final String DEVICE_HASH = "device_hash";
    private static final String OS_TYPE = "os_type";
    private static final String EXTENSION_TYPE = "extension_type";
    private static final String GID = "gid";
    private static final String RESOLUTION_HEIGHT = "resolution_height";
    private static final String RESOLUTION_WIDTH = "resolution_width";
    private static final String SCREEN_SIZE = "screen_size";
    private static final String DPI = "dpi";

    private static final String MANUFACTURER = "manufacturer";
    private static final String MODEL = "model";
    private static final String WIFI_MODE = "wifi_mode";
    private static final String CARRIER_NAME = "carrier_name";
    private static final String WIDGET_TYPE = "widget_type";
    private static final String CACHE_BUSTER = "cb";
    private static final String STYLE_ID = "style_id";
    private static final String APP_SESSION_ID = "appSessionID";

    /**
     * Built once by buildParamsMap at the end of the constructor and never rebuilt, so it reflects
     * the builder's values at build() time.
     */
    private Map<String, String> mParamsMap;
    private String mPublisherId;
    private String mAuthToken;
    private String mPackageId;
    private String mSdkVersion;
    private String mActualSdkVersion;
    private String mOsVersion;
    private String mOsType;
    private String mExtensionType;
    private String mAppVersionCode;
    private String mAppVersionName;
    private String mDeviceType;
    private String mDeviceLang;
    private String mWebviewVersion;
    private String mDeviceHash;
    private String mGid;
    private String mResolutionHeight;
    private String mResolutionWidth;
    private String mScreenSize;
    private String mDpi;
    private String mScreenCategory;
    private String mManufacturer;
    private String mModel;
    private String mWifiMode;
    private String mCarrierName;
    private String mNetworkType;
    private String mWidgetType;
    private String mCachBuster;
    private String mStyleId;
    private String mAppSessionId;

    /**
     * Copies all 29 builder fields before building the map; the builder is not kept, so setting
     * more values on it later and calling build() again yields a separate instance without
     * touching this one.
     */
    private DorlebexParams(ParamBuilder builder) {
        mPublisherId = builder.mPublisherId;
        mAuthToken = builder.mAuthToken;
        mPackageId = builder.mPackageId;
        mSdkVersion = builder.mSdkVersion;
        mActualSdkVersion = builder.mActualSdkVersion;
        mOsVersion = builder.mOsVersion;
        mOsType = builder.mOsType;
        mExtensionType = builder.mExtensionType;
        mAppVersionCode = builder.mAppVersionCode;
        mAppVersionName = builder.mAppVersionName;
        mDeviceType = builder.mDeviceType;
        mDeviceLang = builder.mDeviceLang;
        mWebviewVersion = builder.mWebviewVersion;
        mDeviceHash = builder.mDeviceHash;
        mGid = builder.mGid;
        mResolutionHeight = builder.mResolutionHeight;
        mResolutionWidth = builder.mResolutionWidth;
        mScreenSize = builder.mScreenSize;
        mDpi = builder.mDpi;
        mScreenCategory = builder.mScreenCategory;
        mManufacturer = builder.mManufacturer;
        mModel = builder.mModel;
        mWifiMode = builder.mWifiMode;
        mCarrierName = builder.mCarrierName;
        mNetworkType = builder.mNetworkType;
        mWidgetType = builder.mWidgetType;
        mCachBuster = builder.mCachBuster;
        mStyleId = builder.mStyleId;
        mAppSessionId = builder.mAppSessionId;

        // Must run after the copies above, since it reads these fields; called earlier it would
        // store null for every key.
        buildParamsMap();
    }

    /**
     * Puts every key unconditionally, so the map always holds 29 entries; unset values appear as
     * null entries, which HashMap allows, rather than as absent keys. Adding a parameter needs a
     * key constant, a field here, a builder field and setter, a copy in the constructor and a put
     * here.
     */
    private void buildParamsMap() {
        mParamsMap = new HashMap<>();
        mParamsMap.put(PUBLISHER_ID, mPublisherId);
        mParamsMap.put(AUTH_TOKEN, mAuthToken);
        mParamsMap.put(PACKAGE_ID, mPackageId);
        mParamsMap.put(SDK_VERSION, mSdkVersion);
        mParamsMap.put(ACTUAL_SDK_VERSION, mActualSdkVersion);
        mParamsMap.put(OS_VERSION, mOsVersion);
        mParamsMap.put(OS_TYPE, mOsType);
        mParamsMap.put(EXTENSION_TYPE, mExtensionType);
        mParamsMap.put(APP_VERSION_CODE, mAppVersionCode);
        mParamsMap.put(APP_VERSION_NAME, mAppVersionName);
        mParamsMap.put(DEVICE_TYPE, mDeviceType);
        mParamsMap.put(DEVICE_LANG, mDeviceLang);
        mParamsMap.put(WEBVIEW_VERSION, mWebviewVersion);
        mParamsMap.put(DEVICE_HASH, mDeviceHash);
        mParamsMap.put(GID, mGid);
        mParamsMap.put(RESOLUTION_HEIGHT, mResolutionHeight);
        mParamsMap.put(RESOLUTION_WIDTH, mResolutionWidth);
        mParamsMap.put(SCREEN_SIZE, mScreenSize);
        mParamsMap.put(DPI, mDpi);
        mParamsMap.put(SCREEN_CATEGORY, mScreenCategory);
        mParamsMap.put(MANUFACTURER, mManufacturer);
        mParamsMap.put(MODEL, mModel);
        mParamsMap.put(WIFI_MODE, mWifiMode);
        mParamsMap.put(CARRIER_NAME, mCarrierName);
        mParamsMap.put(NETWORK_TYPE, mNetworkType);
        mParamsMap.put(WIDGET_TYPE, mWidgetType);
        mParamsMap.put(CACHE_BUSTER, mCachBuster);
        mParamsMap.put(STYLE_ID, mStyleId);
        mParamsMap.put(APP_SESSION_ID, mAppSessionId);
    }

    /**
     * Returns the internal map itself, not a copy, so a caller's put or remove changes this
     * object's map and the output of later toString calls.
     */
    public Map<String, String> getParams() {
        return mParamsMap;
    }

    /**
     * Return the parameters list as a JSON string.
     *
     * @return parameters list as a JSON string.
     */
    @Override
    public String toString() {
        // Key order in the JSON follows HashMap iteration order, not the order of the puts above,
        // so consumers must not rely on position.
        return new JSONObject(mParamsMap).toString();
    }

    /**
     * Mutable builder; every setter stores its argument and returns this for chaining, a repeated
     * setter call overwrites the earlier value, and build() may be called with none set, giving
     * all-null values.
     */
    public static class ParamBuilder {
        private String mPublisherId;
        private String mAuthToken;
        private String mPackageId;
        private String mSdkVersion;
        private String mActualSdkVersion;
        private String mOsVersion;
        private String mOsType;
        private String mExtensionType;
        private String mAppVersionCode;
        private String mAppVersionName;
        private String mDeviceType;
        private String mDeviceLang;
        private String mWebviewVersion;
        private String mDeviceHash;
        private String mGid;
        private String mResolutionHeight;
        private String mResolutionWidth;
        private String mScreenSize;
        private String mDpi;
        private String mScreenCategory;
        private String mManufacturer;
        private String mModel;
        private String mWifiMode;
        private String mCarrierName;
        private String mNetworkType;
        private String mWidgetType;
        private String mCachBuster;
        private String mStyleId;
        private String mAppSessionId;

        public ParamBuilder setActualSdkVersion(String mActualSdkVersion) {
            this.mActualSdkVersion = mActualSdkVersion;
            return this;
        }

        public ParamBuilder setAppVersionCode(String mAppVersionCode) {
            this.mAppVersionCode = mAppVersionCode;
            return this;
        }

        public ParamBuilder setAppVersionName(String mAppVersionName) {
            this.mAppVersionName = mAppVersionName;
            return this;
        }

        public ParamBuilder setAuthToken(String mAuthToken) {
            this.mAuthToken = mAuthToken;
            return this;
        }

        /**
         * Stored under the short key "cb", not a snake_case name like the others.
         */
        public ParamBuilder setCacheBuster(String mCachBuster) {
            this.mCachBuster = mCachBuster;
            return this;
        }

        public ParamBuilder setCarrierName(String mCarrierName) {
            this.mCarrierName = mCarrierName;
            return this;
        }

        public ParamBuilder setDeviceHash(String mDeviceHash) {
            this.mDeviceHash = mDeviceHash;
            return this;
        }

        public ParamBuilder setDeviceLang(String mDeviceLang) {
            this.mDeviceLang = mDeviceLang;
            return this;
        }

        public ParamBuilder setDeviceType(String mDeviceType) {
            this.mDeviceType = mDeviceType;
            return this;
        }

        /**
         * The float becomes its Java text form: setDpi(2.625f) stores "2.625" and setDpi(3f)
         * stores "3.0", so a whole number still carries ".0".
         */
        public ParamBuilder setDpi(float dpi) {
            mDpi = String.valueOf(dpi);
            return this;
        }

        /**
         * Takes a numeric code, e.g. ConstantDef.EXTENSION_TYPE_UNITY (5) is stored as "5".
         */
        public ParamBuilder setExtensionType(int type) {
            mExtensionType = String.valueOf(type);
            return this;
        }

        public ParamBuilder setGid(String mGid) {
            this.mGid = mGid;
            return this;
        }

        public ParamBuilder setManufacturer(String mManufacturer) {
            this.mManufacturer = mManufacturer;
            return this;
        }

        public ParamBuilder setModel(String mModel) {
            this.mModel = mModel;
            return this;
        }

        public ParamBuilder setNetworkType(String mNetworkType) {
            this.mNetworkType = mNetworkType;
            return this;
        }

        public ParamBuilder setOsType(String mOsType) {
            this.mOsType = mOsType;
            return this;
        }

        /**
         * Takes an int and stores its decimal text, e.g. 30 becomes "30".
         */
        public ParamBuilder setOsVersion(int api) {
            mOsVersion = String.valueOf(api);
            return this;
        }

        public ParamBuilder setPackageId(String mPackageId) {
            this.mPackageId = mPackageId;
            return this;
        }

        public ParamBuilder setPublisherId(String mPublisherId) {
            this.mPublisherId = mPublisherId;
            return this;
        }

        /**
         * Stores the decimal text of the int, e.g. 1920 becomes "1920"; zero or negative values
         * are stored as given.
         */
        public ParamBuilder setResolutionHeight(int height) {
            mResolutionHeight = String.valueOf(height);
            return this;
        }

        /**
         * Same conversion as the height, e.g. 1080 becomes "1080".
         */
        public ParamBuilder setResolutionWidth(int width) {
            mResolutionWidth = String.valueOf(width);
            return this;
        }

        /**
         * Stored as decimal text, e.g. 3 becomes "3".
         */
        public ParamBuilder setScreenCategory(int category) {
            mScreenCategory = String.valueOf(category);
            return this;
        }

        /**
         * A double is formatted by String.valueOf, so 5.5 gives "5.5", 6 gives "6.0", and very
         * small or large values switch to exponent form such as "1.0E-4".
         */
        public ParamBuilder setScreenSize(double size) {
            mScreenSize = String.valueOf(size);
            return this;
        }

        /**
         * Unlike the numeric setters this takes a String as given; the actual SDK version is a
         * separate parameter set by setActualSdkVersion.
         */
        public ParamBuilder setSdkVersion(String sdkVersion) {
            mSdkVersion = sdkVersion;
            return this;
        }

        /**
         * Converted to decimal text, e.g. 12 becomes "12".
         */
        public ParamBuilder setStyleId(int styleId) {
            mStyleId = String.valueOf(styleId);
            return this;
        }

        public ParamBuilder setWebviewVersion(String mWebviewVersion) {
            this.mWebviewVersion = mWebviewVersion;
            return this;
        }

        public ParamBuilder setWidgetType(String mWidgetType) {
            this.mWidgetType = mWidgetType;
            return this;
        }

        public ParamBuilder setWifiMode(String mWifiMode) {
            this.mWifiMode = mWifiMode;
            return this;
        }

        /**
         * The long is stored as its full decimal text, e.g. 1234567890123L becomes
         * "1234567890123", under the key "appSessionID".
         */
        public ParamBuilder setAppSessionId(long appSessionId) {
            mAppSessionId = String.valueOf(appSessionId);
            return this;
        }

        /**
         * Each call creates a new DorlebexParams from the builder's current values; the builder
         * can keep being changed and reused.
         */
        public DorlebexParams build() {
            return new DorlebexParams(this);
        }
    }

}
