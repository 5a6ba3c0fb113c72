/*
 * Extends Dialog with two subclass hooks, onDialogOrientationChange and onDialogFocusChange, and
 * an openDialog entry point guarded by mIsOpening. The orientation hook is fed by
 * ComponentCallbacks registered in onStart and removed in onStop. It fires only when the reported
 * orientation differs from mCurrentOrientationState, which the constructor seeds from the
 * context's configuration.
 */
package com.dorlebex.sdk.api.general;

import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import java.io.Serializable;

/**
 * The SDK's dialogs. openDialog shows the dialog at once. A subclass that overrides show() to call
 * openDialog gets the plain show on that inner call, so the two never loop. While the dialog is
 * started it hears window focus changes and, when orientation changes are allowed, the device
 * turning.
 */
public class BaseDialog extends Dialog {

    /**
     * The orientation the dialog last saw, a Configuration.ORIENTATION_* value.
     */
    protected Serializable mCurrentOrientationState;

    private final boolean mAllowOrientationChange;
    /**
     * True only while openDialog's call to show() runs; the finally block clears it even if show
     * throws.
     */
    private boolean mIsOpening;

    private final ComponentCallbacks mOrientationCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Boxing lets the int be compared with the stored Serializable; repeated reports of
            // the same orientation fire nothing, while a change from portrait to landscape fires
            // the hook with true.
            if (!Integer.valueOf(newConfig.orientation).equals(mCurrentOrientationState)) {
                mCurrentOrientationState = newConfig.orientation;
                onDialogOrientationChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public BaseDialog(Context context, int theme) {
        // Orientation changes are not reported unless the three-argument constructor asks for
        // them.
        this(context, theme, false);
    }

    public BaseDialog(Context context, int theme, boolean allowOrientationChange) {
        super(context, theme);
        mAllowOrientationChange = allowOrientationChange;
        mCurrentOrientationState = context.getResources().getConfiguration().orientation;
    }

    public void openDialog() {
        if (mIsOpening) {
            super.show();
            return;
        }
        mIsOpening = true;
        try {
            show();
        } finally {
            mIsOpening = false;
        }
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mAllowOrientationChange) {
            // Registered on start and unregistered on stop, so the callbacks are held only while
            // the dialog is started.
            getContext().registerComponentCallbacks(mOrientationCallbacks);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAllowOrientationChange) {
            getContext().unregisterComponentCallbacks(mOrientationCallbacks);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        onDialogFocusChange(hasFocus);
    }

    protected void onDialogOrientationChange(boolean isLandscape) {
    }

    protected void onDialogFocusChange(boolean hasFocus) {
    }
}
