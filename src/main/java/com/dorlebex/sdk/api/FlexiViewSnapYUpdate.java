/*
 * Per-frame update for the vertical snap animation. The integer value sets the hit rect's top and
 * the view's translation, keeping them in step.
 */
package com.dorlebex.sdk.api;

import android.animation.ValueAnimator;

class FlexiViewSnapYUpdate
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    FlexiViewSnapYUpdate(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Mirrors the Y update. The rect's top follows the animated value, and bottom adds the view
     * height, e.g. 40 + 60 = 100.
     */
    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        int i = ((Integer)valueanimator.getAnimatedValue()).intValue();
        FlexiView.getRect(flexiView).top = i;
        FlexiView.getRect(flexiView).bottom = i + FlexiView.getMovableView(flexiView).getHeight();
        FlexiView.getMovableView(flexiView).setTranslationY(FlexiView.getRect(flexiView).top);
    }

    final FlexiView flexiView;
}
