/*
 * Post-processing step for banner results. When the config enables auto-loading, it gathers every
 * non-null image of each banner, the banner's video preview and its cards' images, and passes them
 * to a single ImageLoader call. It then returns the same data object unchanged.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.BannerItem;
import com.my.target.core.models.banners.PromoCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes banner results: loads the images of their banners and cards when the config asks
 * for it.
 */
public final class ResponseParsers extends AdProcessor<AdResult> {
    private ResponseParsers() {
    }

    @NonNull
    public static AdProcessor<AdResult> newProcessor() {
        return new ResponseParsers();
    }

    @Nullable
    @Override
    public AdData process(@NonNull AdData data, @NonNull AdConfig config, @NonNull Context context) {
        if (config.isAutoLoadImages()) {
            List<ImageData> images = new ArrayList<>();
            // The data must be an AdResult, as the class's type argument implies; any other AdData
            // fails this cast.
            for (BannerItem banner : ((AdResult) data).getBanners()) {
                // Absent pieces are null and are dropped by add, so a banner without video
                // contributes only its own icons and image.
                add(images, banner.getIcon(), banner.getImage(), banner.getCloseIcon(), banner.getPlayIcon(),
                        banner.getVideoBanner() != null ? banner.getVideoBanner().getPreview() : null);
                for (PromoCard card : banner.getInterstitialAdCards()) {
                    add(images, card.getImage());
                }
            }
            // Called whenever auto-loading is on, even when the list is empty, for example for a
            // result with no banners.
            ImageLoader.forImages(images).load(context);
        }
        return data;
    }

    /**
     * Filters the varargs: add(images, null, img) appends only img.
     */
    private static void add(@NonNull List<ImageData> images, ImageData... candidates) {
        for (ImageData image : candidates) {
            if (image != null) {
                images.add(image);
            }
        }
    }
}
