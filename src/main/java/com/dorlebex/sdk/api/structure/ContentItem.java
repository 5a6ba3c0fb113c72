/*
 * Maps one row of column-format content into typed fields, looking each field up by column name,
 * so the column order in the data does not matter. Strings come through getString and flags
 * through getBoolean. The content type and background colour are read as strings and parsed last.
 * The no-argument constructor and the setters let callers build or adjust an item by hand.
 */
package com.dorlebex.sdk.api.structure;

import android.graphics.Color;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One piece of content a widget shows. Content data comes in column format: a row of values and
 * a map from column name to index in that row, e.g. [["id","name"],["7","Game"]].
 */
public class ContentItem implements Serializable {

    private static final String TAG = ContentItem.class.getSimpleName();

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_THUMB = "thumb";
    private static final String COLUMN_SEC_THUMB = "secThumb";
    private static final String COLUMN_CONTENT_TYPE = "contentType";
    private static final String COLUMN_ADVERTISER_ID = "advertiserID";
    private static final String COLUMN_IS_PROMOTED = "isPromoted";
    private static final String COLUMN_IS_USE_NATIVE_TOP_BAR = "isUseNativeTopBar";
    private static final String COLUMN_IS_HIDE_TEXT_OVERLAY = "isHideTextOverlay";
    private static final String COLUMN_PALITE_BG_COLOR = "paliteBgColor";
    private static final String COLUMN_SHOW_MAXIMIZE_BUTTON = "shouldDisplayMaximizeButton";

    private String mId;
    private String mName;
    private String mData;
    private String mThumb;
    private String mSecThumb;
    /**
     * Stays null when the column is missing or its text matches no constant.
     */
    private ContentType mContentType;
    private String mAdvertiserID;
    private boolean mIsPromoted;
    private boolean mIsUseNativeTopBar;
    private boolean mIsHideTextOverlay;
    /**
     * White is kept when the column is absent or null, or when it fails to parse.
     */
    private int mPaliteBgColor = Color.WHITE;
    private boolean mShouldDisplayMaximizeButton;

    /**
     * Leaves every field at its default: strings and content type null, flags false, colour white.
     */
    public ContentItem() {
    }

    /**
     * Missing columns keep their defaults; an unknown content type or colour is logged and left
     * at its default.
     */
    public ContentItem(JSONArray values, HashMap<String, Integer> columns) {
        mId = getString(values, columns, COLUMN_ID);
        mName = getString(values, columns, COLUMN_NAME);
        mData = getString(values, columns, COLUMN_DATA);
        mThumb = getString(values, columns, COLUMN_THUMB);
        mSecThumb = getString(values, columns, COLUMN_SEC_THUMB);
        mAdvertiserID = getString(values, columns, COLUMN_ADVERTISER_ID);
        mIsPromoted = getBoolean(values, columns, COLUMN_IS_PROMOTED);
        mIsUseNativeTopBar = getBoolean(values, columns, COLUMN_IS_USE_NATIVE_TOP_BAR);
        mIsHideTextOverlay = getBoolean(values, columns, COLUMN_IS_HIDE_TEXT_OVERLAY);
        mShouldDisplayMaximizeButton = getBoolean(values, columns, COLUMN_SHOW_MAXIMIZE_BUTTON);

        String contentType = getString(values, columns, COLUMN_CONTENT_TYPE);
        String bgColor = getString(values, columns, COLUMN_PALITE_BG_COLOR);
        // Both parses share one catch. An unknown content type throws before the colour is parsed,
        // so a valid colour in the same row is then also left at white.
        try {
            if (contentType != null) {
                // valueOf needs the exact constant name, case included; any other text throws
                // IllegalArgumentException.
                mContentType = ContentType.valueOf(contentType);
            }
            if (bgColor != null) {
                // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for text it does not recognise.
                mPaliteBgColor = Color.parseColor(bgColor);
            }
        } catch (IllegalArgumentException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to parse content item: " + e.getMessage());
        }
    }

    private static String getString(JSONArray values, HashMap<String, Integer> columns, String column) {
        Integer index = columns.get(column);
        // A column absent from the header, a JSON null, or an index past the end of a short row
        // all give null, so the field keeps its default.
        if (index == null || values.isNull(index)) {
            return null;
        }
        // optString turns non-string values into text, so the number 1 becomes "1" and the boolean
        // true becomes "true".
        return values.optString(index);
    }

    /**
     * True for true, "true" and 1.
     */
    private static boolean getBoolean(JSONArray values, HashMap<String, Integer> columns, String column) {
        String value = getString(values, columns, column);
        // The match on "true" ignores case, so "TRUE" counts, while "yes", "0" or a missing column
        // give false.
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getThumb() {
        return mThumb;
    }

    public String getSecThumb() {
        return mSecThumb;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    public void setContentType(ContentType contentType) {
        mContentType = contentType;
    }

    public String getAdvertiserID() {
        return mAdvertiserID;
    }

    public void setAdvertiserID(String advertiserID) {
        mAdvertiserID = advertiserID;
    }

    public boolean isPromoted() {
        return mIsPromoted;
    }

    public void setIsPromoted(boolean isPromoted) {
        mIsPromoted = isPromoted;
    }

    public boolean getIsUseNativeTopBar() {
        return mIsUseNativeTopBar;
    }

    public boolean getIsHideTextOverlay() {
        return mIsHideTextOverlay;
    }

    public int getPaliteBgColor() {
        return mPaliteBgColor;
    }

    public boolean getShouldDisplayMaximizeButton() {
        return mShouldDisplayMaximizeButton;
    }
}
