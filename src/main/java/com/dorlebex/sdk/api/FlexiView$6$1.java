package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.structure.ContentItem;
import com.squareup.picasso.Callback;

class FlexiView$6$1
    implements Callback
{

    FlexiView$6$1(FlexiView$6 task, int itemIndex)
    {
        swapTask = task;
        nextItemIndex = itemIndex;
    }

    /**
     * The index advances only when the prefetch succeeds and the window is VISIBLE (0). A hidden
     * window ends rotation here.
     */
    public void onSuccess()
    {
        if(swapTask.flexiView.getWindowVisibility() == 0)
        {
            FlexiView.setCurrentItemIndex(swapTask.flexiView, nextItemIndex);
            FlexiView.getMovableView(swapTask.flexiView).loadMainAsset(((ContentItem)FlexiView.getContentItems(swapTask.flexiView).get(FlexiView.getCurrentItemIndex(swapTask.flexiView))).getThumb(), new FlexiView$6$1$1(this));
        }
    }

    /**
     * On error the index stays put, and the next attempt is scheduled only while the window is
     * visible.
     */
    public void onError()
    {
        if(swapTask.flexiView.getWindowVisibility() == 0)
            FlexiView.scheduleNextContent(swapTask.flexiView);
    }

    final FlexiView$6 swapTask;
    final int nextItemIndex;
}
