/*
 * Declares the nine kinds of target a content item can open, each selected by its exact constant
 * name.
 */
package com.dorlebex.sdk.api.general.enums;

/**
 * What a content item opens when clicked. Content data names the type by its constant name.
 */
public enum ContentType {
    ROVIO_ITEM,
    WEB_GAME_URL,
    GOOGLE_PLAY_APPLICATION,
    PROMOTED_PLAY_APPLICATION,
    WEBSITE_URL,
    HTML,
    YOUTUBE_VIDEO,
    STREAMING_VIDEO,
    EXTERNAL_BROWSER_URL
}
