package com.my.target;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SwipeBanner$2 implements View.OnTouchListener {
    final SwipeBanner banner;
    final SwipeBanner.TouchHandler handler;

    SwipeBanner$2(SwipeBanner banner, SwipeBanner.TouchHandler touchHandler) {
        this.banner = banner;
        this.handler = touchHandler;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        this.handler.handleTouch(event);
        // Every event reaches the handler, but only ACTION_MOVE (2) is consumed; down and up pass
        // on to the view.
        return event.getAction() == 2;
    }
}
