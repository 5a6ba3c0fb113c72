/*
 * Base for parsers that turn one response string into ad data merged with what earlier responses
 * gave. Subclasses implement parse and can use the helpers here to read JSON or to recognise VAST
 * XML.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one server response into ad data, adding to the data of earlier responses.
 */
public abstract class Parser<T extends AdData> {
    @Nullable
    public abstract AdData parse(@NonNull String response, @NonNull AdSettings adSettings, @Nullable AdData prevData,
                                 @NonNull AdConfig config, @NonNull Context context);

    /** The response as a JSON object, or null when it is none. */
    @Nullable
    protected JSONObject parseJson(@NonNull String response, @NonNull Context context) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            // Malformed text is logged and reported as null, so callers check for null instead of
            // catching.
            DebugLog.log("unable to parse response: " + e.getMessage());
            return null;
        }
    }

    /**
     * Text counts as VAST only when its very first character is '<', so leading whitespace makes
     * VAST text fail this test.
     */
    protected boolean isVast(@NonNull String response) {
        return response.startsWith("<") && response.contains("<VAST");
    }
}
