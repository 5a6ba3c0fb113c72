/*
 * Finishes a fling of the movable view. During a fling the hit rect tracks the translation. Once
 * the animation stops, a rect not wholly inside the screen bounds puts the view back at its reset
 * position. Gif playback is switched back on only at the end.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;

class FlexiViewFlingAnimation
    implements android.animation.Animator.AnimatorListener
{

    FlexiViewFlingAnimation(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * On cancel or end, a rect that left the screen bounds snaps the view back to its reset
     * position.
     */
    public void onAnimationCancel(Animator animator)
    {
        // Rect.contains needs the whole rect inside, so an 80-wide rect at left -1, on bounds
        // starting at 0, counts as off-screen and is reset.
        if(!FlexiView.getScreenBounds(flexiView).contains(FlexiView.getRect(flexiView)))
        {
            FlexiView.resetPosition(flexiView);
            FlexiView.applyPosition(flexiView);
        }
    }

    public void onAnimationEnd(Animator animator)
    {
        if(!FlexiView.getScreenBounds(flexiView).contains(FlexiView.getRect(flexiView)))
        {
            FlexiView.resetPosition(flexiView);
            FlexiView.applyPosition(flexiView);
        }
        // Gif playback restarts only on a normal end, not on cancel.
        FlexiView.getMovableView(flexiView).playOrStopTheGifAnimationIfExists(true);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }

    final FlexiView flexiView;
}
