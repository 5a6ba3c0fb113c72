/*
 * Receives the result of a panel content load and applies it to the panel view. When the data has
 * content, it resets the panel's cookie storage and replaces both the cached item list and the
 * shown content. It also animates the panel button in if the handle is not prepared yet. Loads
 * with no offers and failed loads are handed to the panel's own handlers.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import com.dorlebex.sdk.api.general.ContentLogicLoader;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.SdkCookieManager;
import com.dorlebex.sdk.api.general.utils.StorageLife;
import com.dorlebex.sdk.api.structure.ContentData;

class ContentDataCallback implements ContentLogicLoader.IOnContentDataReadyCallback {
    @Override
    public void onDataReady(final ContentData data) {
        // Load-ended is signalled first on every delivery, including null data or data with
        // nothing to show.
        panelView.onContentDataLoadEnded();
        if (data != null && data.isHasContentToShow()) {
            SdkCookieManager.resetStorage(panelView.getContext(), WidgetType.WIDGET_TYPE_PANEL.getStringValue(), StorageLife.WIDGET);
            // The list is cleared before the add, so a second delivery replaces the items instead
            // of appending to them.
            panelView.mContentItems.clear();
            panelView.clearPanelContent();
            panelView.mContentItems.addAll(data.getContentDataItems());
            panelView.setContentAndRefresh(panelView.mContentItems);
            if (!panelView.mIsPanelPrepared) {
                panelView.animatePanelButtonIn(null);
            }
        }
    }

    @Override
    public void onNoContentOffers() {
        panelView.onNoOffers();
    }

    @Override
    public void onLoadContentFailed() {
        panelView.onContentDataLoadFailed();
    }

    final AbstractPanelView panelView;


    ContentDataCallback(final AbstractPanelView panelView) {

        this.panelView = panelView;
    }
}
