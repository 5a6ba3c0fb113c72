/*
 * Receives the Picasso result for the next thumb in a FlexiView rotation. On success it commits
 * nextItemIndex as the view's current index and has the movable view load that item's thumb,
 * handing the rest of the swap to FlexiViewThumbAssetsListener; on error it only reschedules.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.structure.ContentItem;
import com.squareup.picasso.Callback;

class FlexiViewThumbCallback
    implements Callback
{

    FlexiViewThumbCallback(FlexiViewItemRotation task, int itemIndex)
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
            // getThumb is read from the item at the index set on the line above, so it is the
            // prefetched one.
            FlexiView.getMovableView(swapTask.flexiView).loadMainAsset(((ContentItem)FlexiView.getContentItems(swapTask.flexiView).get(FlexiView.getCurrentItemIndex(swapTask.flexiView))).getThumb(), new FlexiViewThumbAssetsListener(this));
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

    final FlexiViewItemRotation swapTask;
    final int nextItemIndex;
}
