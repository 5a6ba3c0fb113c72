/*
 * Holds one analytics event as a JSON object, filled key by key or from JSON text, plus the log
 * level that EventManager filters it by. JSON errors are logged, never thrown.
 */
package com.dorlebex.events;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * One analytics event: its parameters (keys from EventParameters) and its log level.
 */
public class Event {

    private static final String TAG = Event.class.getSimpleName();

    /**
     * getJSONObject returns this very object, so whoever holds it sees and can change the live
     * parameters.
     */
    private final JSONObject mJsonObject = new JSONObject();
    private int mLogLevel = EventManager.LOG_NORMAL_LEVEL;

    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public void addParameterToJsonObject(String key, String value) {
        try {
            // A second put for the same key replaces the first value. A failed put is only logged.
            mJsonObject.put(key, value);
        } catch (JSONException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to add event parameter: " + e.getMessage());
        }
    }

    /**
     * Adds every key of a JSON object given as text; text that is not a JSON object adds nothing.
     */
    public void addParameterToJsonObject(String json) {
        try {
            JSONObject params = new JSONObject(json);
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                mJsonObject.put(key, params.get(key));
            }
        } catch (JSONException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to add event parameters: " + e.getMessage());
        }
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }
}
