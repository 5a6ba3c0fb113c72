/*
 * Follows the grow animation that first shows the panel handle after it is prepared. At the start,
 * it sets the handle to CLOSED and brings the panel forward with focus. At the end, it clears the
 * animation-running flag, repeats the focus and front calls and marks the panel CLOSED. It then
 * shows dynamic content while the panel is visible, tells the event listener the panel is ready
 * and logs a critical-level button view event.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.animation.Animator;
import android.view.View;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;

class PanelGrowAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(final Animator animation) {
		preparedListener.panelView.mPanelHandle.setPanelButtonState(PanelHandle.PANEL_HANDLE_VIEW_STATE.CLOSED);
		preparedListener.panelView.requestFocus();
		preparedListener.panelView.bringToFront();
	}

	@Override
	public void onAnimationEnd(final Animator animation) {

		preparedListener.panelView.mIsAnimationRunning = false;
		preparedListener.panelView.requestFocus();
		preparedListener.panelView.bringToFront();
		preparedListener.panelView.mPanelState = AbstractPanelView.PanelViewState.CLOSED;

		// A hidden or gone panel skips the dynamic content but still gets the ready callback and
		// the event log.
		if (preparedListener.panelView.getVisibility() == View.VISIBLE) {
			preparedListener.panelView.showPanelDynamicContent();
		}
		if (preparedListener.panelView.mIOnPanelViewEventListener != null) {
			preparedListener.panelView.mIOnPanelViewEventListener.onPanelReady();
		}

		// Log Panel Button View Event
		EventManager.getInstance(preparedListener.panelView.getContext()).logEvent(
				preparedListener.panelView.getContext(), WidgetType.WIDGET_TYPE_PANEL.getStringValue(), preparedListener.panelView.mStyleId,
				EventManager.LOG_CRITICAL_LEVEL, "SDK", "Button View", "Panel Button View");
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		// NO OP

	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		// NO OP

	}

	final PanelPreparedListener preparedListener;


	PanelGrowAnimatorListener(final PanelPreparedListener preparedListener) {

		this.preparedListener = preparedListener;
	}
}
