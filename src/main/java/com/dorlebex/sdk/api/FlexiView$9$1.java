package com.dorlebex.sdk.api;

import android.animation.Animator;

import com.dorlebex.sdk.api.structure.ContentItem;

class FlexiView$9$1
    implements android.animation.Animator.AnimatorListener
{

    FlexiView$9$1(FlexiView$9 listener)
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

    final FlexiView$9 gestureListener;
}
