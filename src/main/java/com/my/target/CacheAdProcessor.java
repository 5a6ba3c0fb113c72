/*
 * Post-processes parsed native ad data in two optional steps. First it may write the raw JSON
 * response to a disk cache keyed by slot id. Then, when the config asks for it, it gathers the
 * non-null icon images of every banner and hands them to a single ImageLoader. The same data
 * object is returned unchanged, so this processor only adds side effects.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.AppwallBanner;

import java.util.ArrayList;

public final class CacheAdProcessor extends AdProcessor {
    @Override
    @Nullable
    public final AdData process(@NonNull AdData adData, @NonNull AdConfig config, @NonNull Context context) {
        // The cast assumes callers always pass NativeAdData; any other AdData subclass throws
        // ClassCastException here, before any work is done.
        NativeAdData data = (NativeAdData) adData;
        // Caching runs only when all three conditions hold: a positive cache period, data not
        // marked ready, and raw JSON present. A cache period of 0 skips it entirely.
        if (config.getCachePeriod() > 0L && !data.isReady() && (data.getRawData() != null)) {
            DiskCache diskCache = DiskCache.open(context);
            int slotId = config.getSlotId();
            // DiskCache.open can yield null; that failure is only logged, and processing still
            // goes on to image loading.
            if (diskCache != null) {
                diskCache.save(slotId, data.getRawData().toString(), false);
            } else {
                DebugLog.log("unable to open disk cache and save data for slotId " + slotId);
            }
        }

        if (config.isAutoLoadImages()) {
            // A single list covers all banners, so one loader fetches every image in one batch.
            ArrayList<ImageData> imageDataList = new ArrayList<>();

            // Each banner adds up to eight icons, in this fixed order, and null ones are skipped.
            // For example, two banners that each have only an icon and a label icon give a list of
            // four entries.
            for (AppwallBanner itemBanner : data.getBanners()) {
                ImageData itemBannerStatusIcon = itemBanner.getStatusIcon();
                ImageData itemBannerCoinsIcon = itemBanner.getCoinsIcon();
                ImageData itemBannerGotoAppIcon = itemBanner.getGotoAppIcon();
                ImageData itemBannerIcon = itemBanner.getIcon();
                ImageData itemBannerLabelIcon = itemBanner.getLabelIcon();
                ImageData itemBannerBubbleIcon = itemBanner.getBubbleIcon();
                ImageData itemBannerHighlightIcon = itemBanner.getItemHighlightIcon();
                ImageData itemBannerCrossNotifIcon = itemBanner.getCrossNotifIcon();

                if (itemBannerStatusIcon != null)
                    imageDataList.add(itemBannerStatusIcon);

                if (itemBannerCoinsIcon != null)
                    imageDataList.add(itemBannerCoinsIcon);

                if (itemBannerGotoAppIcon != null)
                    imageDataList.add(itemBannerGotoAppIcon);

                if (itemBannerIcon != null)
                    imageDataList.add(itemBannerIcon);

                if (itemBannerLabelIcon != null)
                    imageDataList.add(itemBannerLabelIcon);

                if (itemBannerBubbleIcon != null)
                    imageDataList.add(itemBannerBubbleIcon);

                if (itemBannerHighlightIcon != null)
                    imageDataList.add(itemBannerHighlightIcon);

                if (itemBannerCrossNotifIcon != null)
                    imageDataList.add(itemBannerCrossNotifIcon);
            }

            // With no banners, or no icons set on any of them, no loader is created at all.
            if (imageDataList.size() > 0) {
                ImageLoader loader = ImageLoader.forImages(imageDataList);
                loader.load(context);
            }
        }
        return data;
    }

    /**
     * Instances are obtained only through create().
     */
    private CacheAdProcessor() {
    }

    @NonNull
    public static CacheAdProcessor create() {
        return new CacheAdProcessor();
    }
}
