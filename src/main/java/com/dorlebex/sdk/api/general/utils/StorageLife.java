/*
 * Three constants with no data or behaviour of their own.
 */
package com.dorlebex.sdk.api.general.utils;

/**
 * How long a value saved through SdkCookieManager lives: for the app, for one SDK session, or for
 * one widget.
 */
public enum StorageLife {
    APP, SESSION, WIDGET
}
