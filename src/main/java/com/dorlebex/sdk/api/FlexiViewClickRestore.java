/*
 * Receives restore clicks from the content execution handler and records each one as the restored
 * flag on the view passed to the constructor.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.ContentExecutionHandler;

class FlexiViewClickRestore
    implements ContentExecutionHandler.IOnHandleClickListener
{

    FlexiViewClickRestore(FlexiView flexiview)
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
