/*
 * Holds the listener that receives ImageLoader results for a reward view.
 */
package com.mobvista.msdk.video.module;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mobvista.msdk.base.common.image.ImageLoader;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.LogUtil;

/**
 * Image loading for the reward views.
 */
public class ImageLoadManager {

    /**
     * Puts a loaded image of a campaign into its ImageView.
     */
    public static class ImageListener implements ImageLoader.ImageLoaderListener {
        /**
         * May be null; a loaded bitmap is then dropped.
         */
        private final ImageView imageView;
        /**
         * Used only in the failure log and may be null.
         */
        private final CampaignEx campaign;
        private final String unitId;

        public ImageListener(ImageView imageView, CampaignEx campaign, String unitId) {
            this.imageView = imageView;
            this.campaign = campaign;
            this.unitId = unitId;
        }

        @Override
        public void onSuccessLoad(Bitmap bitmap, String url) {
            // The bitmap is set on the calling thread of the loader.
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onFailedLoad(String message, String url) {
            // A failure is only logged; the image view keeps whatever it showed before.
            LogUtil.debug("ImageLoadManager", "image of " + (campaign == null ? null : campaign.getAppName())
                    + " for unit " + unitId + " not loaded: " + message);
        }
    }
}
