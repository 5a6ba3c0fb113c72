/*
 * Shows an untitled dialog whose content is a single transparent FrameLayout stretched to fill the
 * window, and reports its lifecycle to a DialogListener. onCreate builds that root layout and
 * hands it to the listener, which fills it with content; dismiss and window-focus changes are also
 * forwarded to the listener. setFullscreen and setDimAmount change window flags and do nothing
 * while getWindow returns null.
 */
package com.my.target;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Fullscreen dialog that reports its creation, dismissal and focus changes
 * to a listener.
 */
public class FullscreenDialog extends Dialog {

    /**
     * Set once at construction and receives all three callbacks of this dialog.
     */
    @NonNull
    private final DialogListener listener;

    @NonNull
    public static FullscreenDialog create(@NonNull DialogListener listener,
                                          @NonNull Context context) {
        return new FullscreenDialog(listener, context);
    }

    /**
     * Private, so instances are made only through create.
     */
    private FullscreenDialog(@NonNull DialogListener listener, @NonNull Context context) {
        super(context);
        this.listener = listener;
    }

    public void setFullscreen() {
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = amount;
            window.setAttributes(params);
            // Without FLAG_DIM_BEHIND, the dimAmount written above has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so the dialog is already dismissing when the listener hears of
        // it.
        listener.onDialogDismissed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(getContext());
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The listener gets the empty root before super.onCreate runs and can add its views to it.
        listener.onDialogCreated(this, root);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The listener sees the focus change before the superclass handles it.
        listener.onFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    public interface DialogListener {

        void onDialogCreated(@NonNull FullscreenDialog dialog, @NonNull FrameLayout view);

        void onDialogDismissed();

        void onFocusChanged(boolean hasFocus);
    }
}
