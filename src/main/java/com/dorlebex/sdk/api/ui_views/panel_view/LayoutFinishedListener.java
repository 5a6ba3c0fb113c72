/*
 * Once the panel's global layout finishes, runs the close-panel animation with zero delay on the
 * container and inner container. It passes a PanelCloseAnimatorListener, which then clears the
 * content and reloads it.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.utils.Utils;

class LayoutFinishedListener implements Utils.OnGlobalLayoutFinishedListener {
	@Override
	public void onLayoutFinished() {
		GenAnimator.closePanelView(panelView.mContainer, 0L, panelView.mInnerContainer, panelView.mPanelType,
				new PanelCloseAnimatorListener(this));
	}

	final AbstractPanelView panelView;


	LayoutFinishedListener(final AbstractPanelView panelView) {

		this.panelView = panelView;
	}
}
