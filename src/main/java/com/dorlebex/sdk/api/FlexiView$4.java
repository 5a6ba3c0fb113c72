package com.dorlebex.sdk.api;

import android.graphics.Rect;

import com.dorlebex.sdk.api.general.utils.Utils;

class FlexiView$4
    implements Utils.OnGlobalLayoutFinishedListener
{

    FlexiView$4(FlexiView flexiview)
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
        FlexiView.setRect(flexiView, new Rect(0, 0, FlexiView.getMovableView(flexiView).getWidth(), FlexiView.getMovableView(flexiView).getWidth()));
        FlexiView.getMovableView(flexiView).getLayoutParams().width = FlexiView.getMovableView(flexiView).getWidth();
        FlexiView.getMovableView(flexiView).getLayoutParams().height = FlexiView.getMovableView(flexiView).getWidth();
        FlexiView.getMovableView(flexiView).loadSecondaryAssets(new FlexiView$4$1(this));
    }

    final FlexiView flexiView;
}
