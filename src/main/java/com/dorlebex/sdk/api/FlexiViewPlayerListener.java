/*
 * Bridges the player event helper to the view's own player listener. The listener is looked up on
 * every call, so one set after construction still receives events.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.interfaces.DorlebexPlayerEventHelper;

/**
 * Forwards player open and close to the view's player listener. The flag is ignored, and a null
 * listener skips the call.
 */
class FlexiViewPlayerListener implements DorlebexPlayerEventHelper.IPlayerListener
{

    FlexiViewPlayerListener(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    public void onOpen(boolean flag)
    {
        if(FlexiView.getPlayerListener(flexiView) != null)
            FlexiView.getPlayerListener(flexiView).onPlayerOpen();
    }

    public void onClose(boolean flag)
    {
        if(FlexiView.getPlayerListener(flexiView) != null)
            FlexiView.getPlayerListener(flexiView).onPlayerClose();
    }

    final FlexiView flexiView;
}
