/*
 * Kinds of web player content. Only ROVIO can drop the dialog's top bar.
 */
package com.dorlebex.sdk.api.players.web_player;

/**
 * What a web player dialog shows.
 */
public enum WebPlayerType {
    ROVIO,
    ONLINE_GAME,
    WEB_BROWSER,
    EXTERNAL_LINK,
    HTML_PLAYBACK
}
