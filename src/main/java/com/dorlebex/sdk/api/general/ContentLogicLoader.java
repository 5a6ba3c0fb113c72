/*
 * Asks SdkAPIManager for the content of one widget type and style and sorts the reply into one of
 * three callbacks. A reply counts as data only when it holds a ContentData that says it has
 * something to show; every other reply is treated as no offers, and only the API's onFailed
 * becomes a load failure.
 */
package com.dorlebex.sdk.api.general;

import android.content.Context;

import com.dorlebex.sdk.api.server_connect.ApiResultCallback;
import com.dorlebex.sdk.api.server_connect.ResultData;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.structure.ContentData;

/**
 * Loads the content a widget shows and reports it on the main thread: the data when there is some,
 * no offers when the server has none for the widget and style, and a failure when no answer came.
 */
public class ContentLogicLoader {

    public interface IOnContentDataReadyCallback {
        void onDataReady(ContentData contentData);

        void onNoContentOffers();

        void onLoadContentFailed();
    }

    private final IOnContentDataReadyCallback mCallback;

    public ContentLogicLoader(IOnContentDataReadyCallback callback) {
        mCallback = callback;
    }

    public void loadContent(Context context, String widgetType, String styleId) {
        SdkAPIManager.getSdkApiInstance(context).getContent(widgetType, styleId, new ApiResultCallback<ContentData>() {
            @Override
            public void onServerResult(ResultData<?> resultData) {
                Object data = resultData.getData();
                // instanceof is false for null, so a reply with no data also goes to
                // onNoContentOffers.
                if (data instanceof ContentData && ((ContentData) data).isHasContentToShow()) {
                    mCallback.onDataReady((ContentData) data);
                } else {
                    mCallback.onNoContentOffers();
                }
            }

            @Override
            public void onFailed() {
                mCallback.onLoadContentFailed();
            }
        });
    }
}
