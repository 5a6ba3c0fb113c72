/*
 * Toggles the panel on a handle tap. Afterwards, if the state reads CLOSED, the widget property
 * lounchInterstitialOnOpen is 1 and an interstitial exists, it starts loading that ad.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

class HandleClickListener implements PanelHandle.IOnPanelHandleClickListener {
    @Override
    public void onHandleClick() {
        panelView.switchPanelState();

        // The state is read after switchPanelState, so this check sees the state that call left
        // behind.
        if (panelView.mPanelState == AbstractPanelView.PanelViewState.CLOSED && panelView.mWidgetProperties != null
                && panelView.mWidgetProperties.optInt("lounchInterstitialOnOpen", 0) == 1 && panelView.mInterstitial != null) {

            panelView.mInterstitial.loadAd();
        }
    }

    final AbstractPanelView panelView;


    HandleClickListener(final AbstractPanelView panelView) {

        this.panelView = panelView;
    }
}
