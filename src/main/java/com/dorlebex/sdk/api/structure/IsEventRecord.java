/*
 * Keeps a click record as a single JSON object, so it can be saved as its string form and rebuilt
 * from it later. Setters write keys into that object and getters read them back with defaults. A
 * record parsed from a string therefore returns the same values its setters stored.
 */
package com.dorlebex.sdk.api.structure;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A click on a promoted app, kept until the app is installed so that the install can be reported
 * as that click's conversion. The params string is the JSON form the install table stores.
 */
public class IsEventRecord {

    private static final String TAG = IsEventRecord.class.getSimpleName();

    private static final String PACKAGE_NAME = "packageName";
    private static final String CONTENT_TYPE = "contentType";
    private static final String NAME = "name";
    private static final String POSITION = "position";
    private static final String ADVERTISER_ID = "advertiserId";
    private static final String TIME_STAMP = "timeStamp";
    private static final String WIDGET_TYPE = "widgetType";
    private static final String STYLE_ID = "styleId";

    private final JSONObject mParams;

    public IsEventRecord() {
        mParams = new JSONObject();
    }

    /**
     * Unreadable params give an empty record.
     */
    public IsEventRecord(String params) {
        JSONObject json = new JSONObject();
        try {
            // A null string also gives an empty record, on which every getter returns its default.
            if (params != null) {
                json = new JSONObject(params);
            }
        } catch (JSONException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to parse install record: " + e.getMessage());
            json = new JSONObject();
        }
        mParams = json;
    }

    private void put(String key, Object value) {
        try {
            // In org.json a null value removes the key, so setting null makes the matching getter
            // return null again. A JSONException is only logged, and the record keeps its previous
            // value.
            mParams.put(key, value);
        } catch (JSONException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to set " + key + ": " + e.getMessage());
        }
    }

    public void setPackageName(String packageName) {
        put(PACKAGE_NAME, packageName);
    }

    public String getPackageName() {
        // The null fallback makes a missing key read as null rather than as an empty string.
        return mParams.optString(PACKAGE_NAME, null);
    }

    public void setContentType(String contentType) {
        put(CONTENT_TYPE, contentType);
    }

    public void setName(String name) {
        put(NAME, name);
    }

    public String getName() {
        return mParams.optString(NAME, null);
    }

    public void setPositionIndex(int positionIndex) {
        put(POSITION, positionIndex);
    }

    public int getPositionIndex() {
        // A missing or non-numeric position reads as 0, the same as a real first position.
        return mParams.optInt(POSITION);
    }

    public void setAdvertiserId(String advertiserId) {
        put(ADVERTISER_ID, advertiserId);
    }

    public String getAdvertiserId() {
        return mParams.optString(ADVERTISER_ID, null);
    }

    public void setTimeStamp(String timeStamp) {
        put(TIME_STAMP, timeStamp);
    }

    public void setWidgetType(String widgetType) {
        put(WIDGET_TYPE, widgetType);
    }

    public String getWidgetType() {
        return mParams.optString(WIDGET_TYPE, null);
    }

    public void setStyleId(String styleId) {
        put(STYLE_ID, styleId);
    }

    public String getStyleId() {
        return mParams.optString(STYLE_ID, null);
    }

    public String getStringParams() {
        // Keys that were never set are absent from the string rather than written as null.
        return mParams.toString();
    }
}
