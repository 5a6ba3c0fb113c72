/*
 * Reports whether SDK initialization succeeded, or failed with a message.
 */
package com.dorlebex.sdk.api.interfaces;

public interface SDKEventListener {

    void onInitSuccess();

    void onInitError(String errorMessage);
}
