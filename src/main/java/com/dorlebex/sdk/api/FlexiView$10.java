package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.ContentExecutionHandler;

class FlexiView$10
    implements ContentExecutionHandler.IOnHandleClickListener
{

    FlexiView$10(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * This only marks the view as restored and opens nothing itself.
     */
    public void onRestoreClick()
    {
        FlexiView.setRestored(flexiView, true);
    }

    final FlexiView flexiView;
}
