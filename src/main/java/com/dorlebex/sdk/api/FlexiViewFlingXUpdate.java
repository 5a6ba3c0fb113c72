/*
 * Moves the movable view horizontally on each frame of an integer animator. It writes the value to
 * both the shared hit rect and the view's translation, so touch tests and drawing stay at the same
 * x.
 */
package com.dorlebex.sdk.api;

import android.animation.ValueAnimator;

class FlexiViewFlingXUpdate
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    FlexiViewFlingXUpdate(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Keeps the hit rect in step with the horizontal translation. A value of 120 on an 80-wide
     * view gives left 120 and right 200.
     */
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        // The animator must produce Integer values, or this cast fails.
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        FlexiView.getRect(flexiView).left = i;
        FlexiView.getRect(flexiView).right = i + FlexiView.getMovableView(flexiView).getWidth();
        FlexiView.getMovableView(flexiView).setTranslationX(FlexiView.getRect(flexiView).left);
    }

    final FlexiView flexiView;
}
