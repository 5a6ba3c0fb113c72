/*
 * Callbacks through which PlayerController reports its prepared, completed and error events; each
 * carries the flag string given to initPlayer.
 */
package com.mobvista.msdk.playercommon;

/**
 * Receives the player's events for the video it plays.
 */
public interface VideoDataSource {

    void onPlayPrepared(String flag);

    void onPlayCompleted(String flag);

    void onPlayError(String flag, String message);
}
