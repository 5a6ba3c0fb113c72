/*
 * Listens to the notice animation the view creates and keeps the notice loop going. Each end sends
 * message 0 to ask for the next run, and a cancel empties the view handler's queue.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;

class FlexiViewNoticeAnimation
    implements android.animation.Animator.AnimatorListener
{

    FlexiViewNoticeAnimation(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Cancel drops every pending message and runnable on the view's handler, which stops the
     * notice loop.
     */
    public void onAnimationCancel(Animator animator)
    {
        FlexiView.getHandler(flexiView).removeCallbacksAndMessages(null);
    }

    public void onAnimationEnd(Animator animator)
    {
        // Each finished notice animation requests the next one, forming a loop while running.
        if(FlexiView.isRunning(flexiView))
            FlexiView.sendAnimationMessage(flexiView, 0);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }

    final FlexiView flexiView;
}
