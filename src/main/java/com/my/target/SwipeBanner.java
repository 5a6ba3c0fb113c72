package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A banner container that notes when the user has touched it. Its listeners are the top-level
 * classes SwipeBanner$1 and SwipeBanner$2, so this file must hold no anonymous class.
 */
public class SwipeBanner extends FrameLayout {
    private boolean touched;

    public SwipeBanner(@NonNull Context context) {
        super(context);
        setOnTouchListener(new SwipeBanner$2(this, new TouchHandler(new SwipeBanner$1(this))));
    }

    static void access$7100(SwipeBanner banner, boolean touched) {
        banner.touched = touched;
    }

    /**
     * Reports each release of a touch, as the end of a tap or a swipe, to its callback.
     */
    static class TouchHandler {
        @NonNull
        private final Callback callback;

        TouchHandler(@NonNull Callback callback) {
            this.callback = callback;
        }

        void handleTouch(@NonNull MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callback.onTouchHandled();
            }
        }

        interface Callback {
            void onTouchHandled();
        }
    }
}
