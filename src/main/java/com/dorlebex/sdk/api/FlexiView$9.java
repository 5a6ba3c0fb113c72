package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class FlexiView$9
    implements FlexiView.GestureListener.IOnGestureEventsListener
{

    public void onClick()
    {
        GenAnimator.playClickAnimation(FlexiView.getMovableView(flexiView), new FlexiView$9$1(this));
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

    final FlexiView flexiView;

    FlexiView$9(FlexiView flexiview)
    {
        flexiView = flexiview;
        
    }
}
