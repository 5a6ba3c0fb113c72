/*
 * A frame layout that records touches. Its touch listener passes every event to a TouchHandler,
 * which on each finger lift calls a callback that sets the banner's touched flag to true.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A banner container that notes when the user has touched it, through its nested listeners
 * TouchedCallback and HandlerTouchListener.
 */
public class SwipeBanner extends FrameLayout {
    /**
     * Starts false; the shown callback only ever sets it to true.
     */
    private boolean touched;

    public SwipeBanner(@NonNull Context context) {
        super(context);
        // The listener, handler and callback are built once per banner and each refers to that
        // banner, so a touch on one banner never marks another.
        setOnTouchListener(new HandlerTouchListener(this, new TouchHandler(new TouchedCallback(this))));
    }

    static void setTouched(SwipeBanner banner, boolean touched) {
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
            // Only ACTION_UP counts, so a gesture ended by ACTION_CANCEL, or a move alone, is not
            // reported.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                callback.onTouchHandled();
            }
        }

        interface Callback {
            void onTouchHandled();
        }
    }

    static class TouchedCallback implements SwipeBanner.TouchHandler.Callback {
        final SwipeBanner banner;

        TouchedCallback(SwipeBanner banner) {
            this.banner = banner;
        }

        @Override
        public void onTouchHandled() {
            // Each handled touch calls the banner accessor with true.
            SwipeBanner.setTouched(this.banner, true);
        }
    }

    static class HandlerTouchListener implements View.OnTouchListener {
        final SwipeBanner banner;
        final SwipeBanner.TouchHandler handler;

        HandlerTouchListener(SwipeBanner banner, SwipeBanner.TouchHandler touchHandler) {
            this.banner = banner;
            this.handler = touchHandler;
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public boolean onTouch(View view, MotionEvent event) {
            this.handler.handleTouch(event);
            // Every event reaches the handler, but only ACTION_MOVE is consumed; down and up pass on
            // to the view.
            return event.getAction() == MotionEvent.ACTION_MOVE;
        }
    }
}
