/*
 * Per-frame update for the horizontal snap animation. The integer value sets the hit rect's left
 * and the view's translation, keeping them in step.
 */
package com.dorlebex.sdk.api;

import android.animation.ValueAnimator;

class FlexiViewSnapXUpdate
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    FlexiViewSnapXUpdate(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Mirrors the X update. The rect's left follows the animated value, and right adds the view
     * width, e.g. 30 + 80 = 110.
     */
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        FlexiView.getRect(flexiView).left = i;
        FlexiView.getRect(flexiView).right = i + FlexiView.getMovableView(flexiView).getWidth();
        FlexiView.getMovableView(flexiView).setTranslationX(FlexiView.getRect(flexiView).left);
    }

    final FlexiView flexiView;
}
