/*
 * Wraps a PopupWindow around a FrameLayout container. Callers set gravity and draggability, put a
 * view in with addView, then call show and hide. The container's touch listener turns drags into
 * new x and y offsets and moves the shown window with update. The offsets are kept, so a later
 * show opens the window where it was left.
 */
package com.dorlebex.sdk.api.platforms;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A window floating over the activity that holds one view (the bridge's banner) at a gravity of
 * the screen; while draggable the user can move it.
 */
public class DorlebexPopupWindow implements View.OnTouchListener {

    private final Activity mActivity;
    private final FrameLayout mContainer;
    private final PopupWindow mPopupWindow;
    private int mGravity = Gravity.BOTTOM;
    private boolean mIsDraggable = true;
    /**
     * Offsets in pixels from the gravity's edges. They survive hide and show.
     */
    private int mX;
    private int mY;
    /**
     * Raw screen position of the last touch, used as the base for the next move's delta.
     */
    private float mTouchX;
    private float mTouchY;

    public DorlebexPopupWindow(Activity activity, int width, int height) {
        mActivity = activity;
        mContainer = new FrameLayout(activity);
        mContainer.setOnTouchListener(this);
        mPopupWindow = new PopupWindow(mContainer, width, height);
        // A transparent background lets only the content view show.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The window reads this only when it is shown, so a change takes effect at the next show.
     * onTouch already uses it for its signs.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setDraggable(boolean draggable) {
        mIsDraggable = draggable;
    }

    /**
     * The view becomes the window's only content, leaving its former parent.
     */
    public void addView(View view) {
        // A view already in the container is left alone, so repeated calls don't relayout it.
        if (view.getParent() != mContainer) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Clearing first keeps the container to a single child.
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    public void show() {
        if (!mPopupWindow.isShowing() && !mActivity.isFinishing()) {
            // The decor view serves only as the anchor for the window token. mX and mY are offsets
            // from the gravity's edges.
            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), mGravity, mX, mY);
        }
    }

    public void hide() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!mIsDraggable) {
            // Returning false when the window is not draggable lets the touch reach other
            // handlers.
            return false;
        }
        // A down event only records the start; the window moves only on move events.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getRawX();
            mTouchY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The offsets count away from the gravity's edges.
            mX += (int) (event.getRawX() - mTouchX) * ((mGravity & Gravity.RIGHT) == Gravity.RIGHT ? -1 : 1);
            // Example: with gravity BOTTOM|RIGHT, a finger moving 30 px left and 20 px up gives
            // raw deltas of -30 and -20. The -1 signs turn these into +30 on mX and +20 on mY,
            // pushing the window away from the right and bottom edges, the same way the finger
            // went.
            mY += (int) (event.getRawY() - mTouchY) * ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM ? -1 : 1);
            mTouchX = event.getRawX();
            mTouchY = event.getRawY();
            // -1 for width and height keeps the current size.
            mPopupWindow.update(mX, mY, -1, -1);
        }
        // Consuming the event keeps the following move events coming to this listener.
        return true;
    }
}
