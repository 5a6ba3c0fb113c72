/*
 * Drives the panel's expansion. At the start, it marks the handle OPENED, animates it open and
 * runs the panel's expand-started hook. At the end, it clears the animation-running flag, marks
 * the panel OPEN and tells the event listener, if any, that the panel expanded.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.animation.Animator;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class PanelExpandAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(final Animator animation) {
		// The handle switches to OPENED at the start of the expansion, whereas the collapse
		// listener sets CLOSED only at its end.
		panelView.mPanelHandle.setPanelButtonState(PanelHandle.PANEL_HANDLE_VIEW_STATE.OPENED);

		GenAnimator.animateHandleOpen(panelView.mPanelHandle, null);

		panelView.onExpandPanelAnimationStarted();
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		panelView.mIsAnimationRunning = false;
		panelView.mPanelState = AbstractPanelView.PanelViewState.OPEN;

		if (panelView.mIOnPanelViewEventListener != null) {
			panelView.mIOnPanelViewEventListener.onPanelViewExpanded();
		}

	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		// NO OP

	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		// NO OP

	}

	final AbstractPanelView panelView;


	PanelExpandAnimatorListener(final AbstractPanelView panelView) {

		this.panelView = panelView;
	}
}
