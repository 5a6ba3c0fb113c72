/*
 * Runs when the view's global layout finishes and starts the asset chain. It fixes the movable
 * view's hit rect and layout size, then loads secondary assets with a
 * FlexiViewLayoutAssetsListener, which then requests content.
 */
package com.dorlebex.sdk.api;

import android.graphics.Rect;

import com.dorlebex.sdk.api.general.utils.Utils;

class FlexiViewLayoutListener
    implements Utils.OnGlobalLayoutFinishedListener
{

    FlexiViewLayoutListener(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    /**
     * After layout, the view is brought to front, and the rect and layout params are sized from
     * its measured width. Content loading waits for the secondary assets.
     */
    public void onLayoutFinished()
    {
        FlexiView.getMovableView(flexiView).bringToFront();
        // Both sides use the measured width, so a view measured 80 wide gets a rect of 0,0,80,80
        // and 80 by 80 layout params.
        FlexiView.setRect(flexiView, new Rect(0, 0, FlexiView.getMovableView(flexiView).getWidth(), FlexiView.getMovableView(flexiView).getWidth()));
        FlexiView.getMovableView(flexiView).getLayoutParams().width = FlexiView.getMovableView(flexiView).getWidth();
        FlexiView.getMovableView(flexiView).getLayoutParams().height = FlexiView.getMovableView(flexiView).getWidth();
        FlexiView.getMovableView(flexiView).loadSecondaryAssets(new FlexiViewLayoutAssetsListener(this));
    }

    final FlexiView flexiView;
}
