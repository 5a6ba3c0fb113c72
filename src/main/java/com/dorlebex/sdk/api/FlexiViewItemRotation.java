/*
 * Advances the view to its next content item by prefetching that item's thumb with Picasso. run
 * picks the index after the current one, wrapping to 0, and builds a load request with the movable
 * view's image transformation. It fetches the request with a FlexiViewThumbCallback that gets this
 * runnable and the chosen index. The three static wrappers log each Picasso call, skip it when the
 * Picasso SDK check is off, and otherwise time it between a start and a stop measure.
 */
package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

class FlexiViewItemRotation
    implements Runnable
{

    /**
     * Prefetches the next thumb so the visible image changes only after the fetch succeeds. Does
     * nothing unless rotating.
     */
    public void run()
    {
        // The rotating flag is read on every call, so clearing it makes later calls do nothing.
        if(FlexiView.isRotating(flexiView))
        {
            // The index wraps past the end. With 3 items, index 2 advances to 3, which exceeds 2,
            // so it resets to 0.
            int nextItemIndex = FlexiView.getCurrentItemIndex(flexiView) + 1;
            if(-1 + FlexiView.getContentItems(flexiView).size() < nextItemIndex)
                nextItemIndex = 0;
            // With a single item the next index wraps to 0, so the same thumb is fetched again.
            ContentItem contentItem = (ContentItem)FlexiView.getContentItems(flexiView).get(nextItemIndex);
            // Skipped when the item is null or there is no movable view. The thumb gets the view's
            // image transformation.
            if(contentItem != null && FlexiView.getMovableView(flexiView) != null)
                safedk_RequestCreator_fetch(safedk_RequestCreator_transform(safedk_Picasso_load(PicassoOk.getPicasso(flexiView.getContext()), contentItem.getThumb()), FlexiView.getMovableView(flexiView).mImageTransformation), new FlexiViewThumbCallback(this, nextItemIndex));
        }
    }

    /**
     * Logs the call, returns null when the com.squareup.picasso flag is off, and otherwise times
     * picasso.load.
     */
    public static RequestCreator safedk_Picasso_load(Picasso picasso, String path)
    {
        // The logged text is the JVM signature of Picasso.load, and the same string keys the
        // timing measure below.
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
        if(!DexBridge.isSDKEnabled("com.squareup.picasso"))
            return null;
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure gets the library package and the signature, while stopMeasure gets only the
        // signature, which pairs it with this start.
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = picasso.load(path);
        instance.stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/lang/String;)Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    /**
     * Same wrapper for fetch. With the flag off the callback is never invoked, so no further swap
     * gets scheduled.
     */
    public static void safedk_RequestCreator_fetch(RequestCreator creator, Callback callback)
    {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->fetch(Lcom/squareup/picasso/Callback;)V");
        if(!DexBridge.isSDKEnabled("com.squareup.picasso"))
            return;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->fetch(Lcom/squareup/picasso/Callback;)V");
        // Picasso's fetch loads the image into its cache without a target and reports the result
        // through the callback.
        creator.fetch(callback);
        instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->fetch(Lcom/squareup/picasso/Callback;)V");
    }

    /**
     * Same wrapper for transform, returning null when the flag is off.
     */
    public static RequestCreator safedk_RequestCreator_transform(RequestCreator creator, Transformation transformation)
    {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->transform(Lcom/squareup/picasso/Transformation;)Lcom/squareup/picasso/RequestCreator;");
        if(!DexBridge.isSDKEnabled("com.squareup.picasso"))
            return null;
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->transform(Lcom/squareup/picasso/Transformation;)Lcom/squareup/picasso/RequestCreator;");
        RequestCreator transformed = creator.transform(transformation);
        instance.stopMeasure("Lcom/squareup/picasso/RequestCreator;->transform(Lcom/squareup/picasso/Transformation;)Lcom/squareup/picasso/RequestCreator;");
        return transformed;
    }

    /**
     * The view whose items rotate. FlexiViewThumbCallback receives this runnable and can reach the
     * view through this field.
     */
    final FlexiView flexiView;

	FlexiViewItemRotation(FlexiView flexiview)
    {
        flexiView = flexiview;
        
    }
}
