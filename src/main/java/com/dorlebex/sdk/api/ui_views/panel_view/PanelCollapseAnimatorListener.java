/*
 * Drives the panel's collapse. When the animation starts, it animates the handle closed and begins
 * reloading panel content, so the reload overlaps the collapse. When the animation ends, it sets
 * the handle to CLOSED, clears the animation-running flag and runs the panel's collapse-ended
 * hook. It then marks the panel CLOSED and notifies the event listener if one is set.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.animation.Animator;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.enums.WidgetType;

class PanelCollapseAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(final Animator animator) {
        GenAnimator.animateHandleClose(panelView.mPanelHandle, null);
        panelView.onContentDataLoadStarted();
        panelView.mContentLogicLoader.loadContent(panelView.getContext(), WidgetType.WIDGET_TYPE_PANEL.getStringValue(), panelView.mStyleId);
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        panelView.mPanelHandle.setPanelButtonState(PanelHandle.PANEL_HANDLE_VIEW_STATE.CLOSED);
        panelView.mIsAnimationRunning = false;
        panelView.onCollapsePanelAnimationEnded();
        // The panel state becomes CLOSED only after the hook runs, so the hook still sees the
        // earlier state value.
        panelView.mPanelState = AbstractPanelView.PanelViewState.CLOSED;
        if (panelView.mIOnPanelViewEventListener != null) {
            panelView.mIOnPanelViewEventListener.onPanelViewCollapsed();
        }
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        // NO OP
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
        // NO OP
    }

    final AbstractPanelView panelView;


    PanelCollapseAnimatorListener(final AbstractPanelView panelView) {

        this.panelView = panelView;
    }
}
