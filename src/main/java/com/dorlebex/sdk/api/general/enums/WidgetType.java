/*
 * Maps each widget to its server code and back.
 */
package com.dorlebex.sdk.api.general.enums;

/**
 * The SDK's widgets. The string value is the numeric code sent to the server and carried in
 * events (the web unit view uses "6").
 */
public enum WidgetType {
    WIDGET_TYPE_FEED("1"),
    WIDGET_TYPE_PANEL("2"),
    WIDGET_TYPE_BANNER("3"),
    WIDGET_TYPE_FLEXI_VIEW("4"),
    WIDGET_TYPE_VIDEO_UNIT("5");

    private final String mValue;

    WidgetType(String value) {
        mValue = value;
    }

    public String getStringValue() {
        return mValue;
    }

    /**
     * The type whose string value this is, or null for an unknown or null value.
     */
    public static WidgetType createFromString(String value) {
        // Matches by exact string, so a null or unlisted code, such as "6" or " 1", returns null
        // and callers must check for it; "4" returns WIDGET_TYPE_FLEXI_VIEW.
        for (WidgetType type : values()) {
            if (type.mValue.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
