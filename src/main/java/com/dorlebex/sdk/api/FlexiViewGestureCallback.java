/*
 * Turns gestures on the view into actions. A click plays the click animation on the movable view
 * with a FlexiViewClickAnimation, which opens the current item when that animation ends. Flings
 * are routed by the view's draggable and closable flags.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class FlexiViewGestureCallback
    implements FlexiView.GestureListener.IOnGestureEventsListener
{

    public void onClick()
    {
        GenAnimator.playClickAnimation(FlexiView.getMovableView(flexiView), new FlexiViewClickAnimation(this));
    }

    /**
     * Flings are ignored unless the view is draggable. Closable views dismiss by velocity, and
     * others restart the notice loop with message 0.
     */
    public void onFling(float velocityX, float velocityY)
    {
        if(FlexiView.isDraggable(flexiView))
        {
            if(FlexiView.isClosable(flexiView))
            {
                FlexiView.onFlingDismiss(flexiView, velocityX, velocityY);
            } else
            {
                FlexiView.sendAnimationMessage(flexiView, 0);
            }
        }
    }

    /**
     * FlexiViewClickAnimation reads this field to reach the view.
     */
    final FlexiView flexiView;

    FlexiViewGestureCallback(FlexiView flexiview)
    {
        flexiView = flexiview;
        
    }
}
