/*
 * Both callbacks do nothing by default, so a plain instance is a valid listener.
 */
package com.dorlebex.sdk.api.interfaces;

/**
 * Told when a widget opens or closes a full-screen player; override the ones needed.
 */
public class DorlebexPlayerListener {

    public void onPlayerOpen() {
    }

    public void onPlayerClose() {
    }
}
