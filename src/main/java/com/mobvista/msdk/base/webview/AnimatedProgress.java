/*
 * A loading bar's contract: it reacts to theme changes, numeric load states and visibility.
 * ProgressListener declares no methods, so it only names a type.
 */
package com.mobvista.msdk.base.webview;

/**
 * A loading bar that animates by itself and is driven by page-load states.
 */
public interface AnimatedProgress {

    void onThemeChange();

    void setProgressState(int state);

    void setVisible(boolean visible);

    /**
     * Listener that a loading bar may be given.
     */
    interface ProgressListener {
    }
}
