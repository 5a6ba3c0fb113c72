/*
 * Follows the close animation started after layout. At the start, it animates the handle closed
 * and brings the panel to the front with focus. At the end, it clears the panel content, signals a
 * load start and asks the content loader for panel content using the panel's style id.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.animation.Animator;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.enums.WidgetType;

class PanelCloseAnimatorListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationStart(final Animator animation) {
		GenAnimator.animateHandleClose(layoutListener.panelView.mPanelHandle, null);
		layoutListener.panelView.requestFocus();
		layoutListener.panelView.bringToFront();
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		layoutListener.panelView.clearPanelContent();

		layoutListener.panelView.onContentDataLoadStarted();
		layoutListener.panelView.mContentLogicLoader.loadContent(layoutListener.panelView.getContext(),
				WidgetType.WIDGET_TYPE_PANEL.getStringValue(), layoutListener.panelView.mStyleId);
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		// NO OP

	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		// NO OP

	}

	final LayoutFinishedListener layoutListener;


	PanelCloseAnimatorListener(final LayoutFinishedListener layoutListener) {

		this.layoutListener = layoutListener;
	}
}
