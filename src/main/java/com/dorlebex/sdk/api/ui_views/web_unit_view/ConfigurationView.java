/*
 * A view that draws nothing and passes each change of its window's visibility to an optional
 * listener as a true or false flag.
 */
package com.dorlebex.sdk.api.ui_views.web_unit_view;

import android.content.Context;
import android.view.View;

/**
 * An empty view that tells its owner when it becomes visible to the user or stops being so,
 * e.g. when its window is hidden.
 */
public class ConfigurationView extends View {

    public interface ConfigurationViewInterface {
        void onViewVisibilityChanged(boolean isVisible);
    }

    private final ConfigurationViewInterface mListener;

    public ConfigurationView(Context context, ConfigurationViewInterface listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE maps to true; INVISIBLE and GONE both report false, and a null listener
        // just skips the call.
        if (mListener != null) {
            mListener.onViewVisibilityChanged(visibility == VISIBLE);
        }
    }
}
