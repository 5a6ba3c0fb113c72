// Stand-in for the ad SDK's system-bar tint helper: sets the window's status and navigation bar colours.
package com.mobvista.msdk.appwall.g;

import android.app.Activity;
import android.view.Window;

public class SystemBarTintManager {
    private final Window window;
    private int statusBarColor;
    private int navigationBarColor;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public void applyStatusBarColor() {
        window.setStatusBarColor(statusBarColor);
    }

    public void setNavigationBarColor(int color) {
        navigationBarColor = color;
    }

    public void applyNavigationBarColor() {
        window.setNavigationBarColor(navigationBarColor);
    }
}
