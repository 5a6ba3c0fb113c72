/*
 * When the handle reports it is prepared, marks the panel prepared and plays a grow animation on
 * the handle with duration 350 and delay 0. PanelGrowAnimatorListener follows that animation.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class PanelPreparedListener implements PanelHandle.IonPanelHandlePreparedListener {

	@Override
	public void onPanelPrepared() {
		// Once this flag is set, ContentDataCallback no longer animates the panel button in on
		// later data.
		panelView.mIsPanelPrepared = true;
		GenAnimator.playGrowAnimation(panelView.mPanelHandle, 350L, 0L, null, new PanelGrowAnimatorListener(this));
	}

	final AbstractPanelView panelView;


	PanelPreparedListener(final AbstractPanelView panelView) {

		this.panelView = panelView;
	}
}
