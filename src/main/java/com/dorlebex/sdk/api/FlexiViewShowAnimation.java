/*
 * Listens to the show animation of the movable view. At the start it resets view state and places
 * the hit rect and translation at the start point. If the window is visible, it also reveals the
 * view, plays the configured pop sound and logs an impression. At the end, if the view is still
 * visible, it finishes the show, tells the view listener and binds the current content item.
 * Cancel and repeat do nothing.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;
import android.graphics.Rect;
import android.view.View;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SdkSoundManager;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.io.File;

class FlexiViewShowAnimation
    implements android.animation.Animator.AnimatorListener
{

    FlexiViewShowAnimation(FlexiView flexiview)
    {
        flexiView = flexiview;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    /**
     * Show completion runs only if the view is still VISIBLE (0), so a hide during the animation
     * skips binding and callbacks.
     */
    public void onAnimationEnd(Animator animator)
    {
        if(FlexiView.getMovableView(flexiView).getVisibility() == View.VISIBLE)
        {
            FlexiView.onShowFinished(flexiView);
            if(FlexiView.getViewListener(flexiView) != null)
                FlexiView.getViewListener(flexiView).onViewVisible();
            // Binding uses the current index as it is when the animation ends, so an index change
            // during the animation binds the newer item.
            FlexiView.bindContentItem(flexiView, (ContentItem)FlexiView.getContentItems(flexiView).get(FlexiView.getCurrentItemIndex(flexiView)));
        }
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    /**
     * Before anything shows, state is reset and both the rect and the translation move to the
     * start point, so hit testing matches the drawn position.
     */
    public void onAnimationStart(Animator animator)
    {
        FlexiView.resetViewState(flexiView);
        // The rect spans the view's size from the start point. A start of (10, 20) on an 80 by 60
        // view gives left 10, top 20, right 90, bottom 80.
        FlexiView.setRect(flexiView, new Rect(FlexiView.getStartPoint(flexiView).x, FlexiView.getStartPoint(flexiView).y, FlexiView.getStartPoint(flexiView).x + FlexiView.getMovableView(flexiView).getWidth(), FlexiView.getStartPoint(flexiView).y + FlexiView.getMovableView(flexiView).getHeight()));
        FlexiView.getMovableView(flexiView).setTranslationX(FlexiView.getStartPoint(flexiView).x);
        FlexiView.getMovableView(flexiView).setTranslationY(FlexiView.getStartPoint(flexiView).y);
        // Visibility, focus, z-order, the pop sound and the critical-level impression event happen
        // only when the window is visible.
        if(flexiView.getWindowVisibility() == View.VISIBLE)
        {
            FlexiView.getMovableView(flexiView).setVisibility(View.VISIBLE);
            // Focus and the two bringToFront calls place the container above its siblings and the
            // movable view above its own siblings, so it is drawn on top.
            flexiView.requestFocus();
            flexiView.bringToFront();
            FlexiView.getMovableView(flexiView).bringToFront();
            FlexiView.getMovableView(flexiView).postInvalidate();
            // The pop sound key comes from the config properties that FlexiViewStyleListener
            // loads. A missing key passes null to getAssetFile, and a sound plays only if a file
            // comes back.
            File assetFile = AssetUtil.getAssetFile(flexiView.getContext(), FlexiView.getConfigProperties(flexiView).optString("flexiPopSound", null));
            if(assetFile != null)
                SdkSoundManager.playSound(flexiView.getContext(), assetFile.getAbsolutePath());
            // Color 0 is fully transparent.
            flexiView.setBackgroundColor(0);
            EventManager.getInstance(flexiView.getContext()).logEvent(flexiView.getContext(), WidgetType.WIDGET_TYPE_FLEXI_VIEW.getStringValue(), FlexiView.getPlacementId(flexiView), EventManager.LOG_CRITICAL_LEVEL, "Sponsored Content", "Widget View", "Flexi View");
        }
    }

    final FlexiView flexiView;
}
