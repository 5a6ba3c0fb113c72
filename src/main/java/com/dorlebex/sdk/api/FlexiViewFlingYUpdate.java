/*
 * Moves the movable view vertically on each frame of an integer animator. It writes the value to
 * both the shared hit rect and the view's translation, so touch tests and drawing stay at the same
 * y.
 */
package com.dorlebex.sdk.api;

import android.animation.ValueAnimator;

class FlexiViewFlingYUpdate
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    FlexiViewFlingYUpdate(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Keeps the hit rect in step with the vertical translation. A value of 50 on a 60-high view
     * gives top 50 and bottom 110.
     */
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // The animator must produce Integer values, or this cast fails.
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        FlexiView.getRect(flexiView).top = i;
        FlexiView.getRect(flexiView).bottom = i + FlexiView.getMovableView(flexiView).getHeight();
        FlexiView.getMovableView(flexiView).setTranslationY(FlexiView.getRect(flexiView).top);
    }

    final FlexiView flexiView;
}
