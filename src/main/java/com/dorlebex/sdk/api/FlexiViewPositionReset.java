/*
 * Puts the movable view back at its reset position by resetting the stored position and then
 * applying it, as the fling end does.
 */
package com.dorlebex.sdk.api;

class FlexiViewPositionReset
    implements Runnable
{

    FlexiViewPositionReset(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * Snaps the view back to its reset position, skipped when no movable view exists yet.
     */
    public void run()
    {
        if(FlexiView.getMovableView(flexiView) != null)
        {
            FlexiView.resetPosition(flexiView);
            FlexiView.applyPosition(flexiView);
        }
    }

    final FlexiView flexiView;
}
