/*
 * Receives content data from the view's content loader. A batch with content clears the
 * displayed-content record and replaces the item list with the batch's items. It then asks the
 * movable view to load the thumb of the current item, passing a FlexiViewContentAssetsListener
 * that makes the view ready, and possibly shown, once that asset is in. The no-offers and failure
 * callbacks leave everything as it was.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.ContentLogicLoader;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;

class FlexiViewContentListener
    implements ContentLogicLoader.IOnContentDataReadyCallback
{


    /**
     * Null or empty data is ignored, leaving the current items in place.
     */
    public void onDataReady(ContentData data)
    {
        if(data == null || !data.isHasContentToShow())
            return;
        // A new batch replaces the displayed set and the item list. The thumb loaded is the one at
        // the current item index.
        flexiView.mContentDisplayed.clear();
        FlexiView.setContentItems(flexiView, new ArrayList());
        if(FlexiView.getContentItems(flexiView).isEmpty())
            FlexiView.getContentItems(flexiView).addAll(data.getContentDataItems());
        // Without a movable view the items are stored but no asset loads, so the ready and show
        // steps never run for this batch.
        if(FlexiView.getMovableView(flexiView) != null)
            FlexiView.getMovableView(flexiView).loadMainAsset(((ContentItem)FlexiView.getContentItems(flexiView).get(FlexiView.getCurrentItemIndex(flexiView))).getThumb(), new FlexiViewContentAssetsListener(this));
    }

    /**
     * No offers and load failures leave the view unchanged.
     */
    public void onNoContentOffers()
    {
    }

    public void onLoadContentFailed()
    {
    }

    final FlexiView flexiView;

	FlexiViewContentListener(FlexiView flexiview)
    {
        flexiView = flexiview;
        
    }
}
