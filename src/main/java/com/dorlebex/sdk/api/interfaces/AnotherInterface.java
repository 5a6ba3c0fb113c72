/*
 * Declares the one callback that switches a widget's controls on or off.
 */
package com.dorlebex.sdk.api.interfaces;

/**
 * Lets a page shown in a widget enable or disable the widget's own controls.
 */
public interface AnotherInterface {

    void toggleWidgetState(boolean isEnable);
}
