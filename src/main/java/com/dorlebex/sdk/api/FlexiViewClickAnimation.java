/*
 * Waits for the click animation that the gesture callback's onClick starts, then opens the content
 * item at the view's current index. It reaches the view through the gesture callback it was built
 * with. Android calls onAnimationEnd after a cancel as well, so a cancelled click still opens the
 * item.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;

import com.dorlebex.sdk.api.structure.ContentItem;

class FlexiViewClickAnimation
    implements android.animation.Animator.AnimatorListener
{

    FlexiViewClickAnimation(FlexiViewGestureCallback listener)
    {
        gestureListener = listener;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * The item opens only after the click animation ends. It is read at that moment, so a swap in
     * between opens the newer item.
     */
    public void onAnimationEnd(Animator animator)
    {
        FlexiView.openContentItem(gestureListener.flexiView, (ContentItem)FlexiView.getContentItems(gestureListener.flexiView).get(FlexiView.getCurrentItemIndex(gestureListener.flexiView)));
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }

    final FlexiViewGestureCallback gestureListener;
}
