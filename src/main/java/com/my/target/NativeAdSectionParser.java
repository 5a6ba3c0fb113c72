/*
 * Turns one converted response into sections. It looks up the object named by the configured
 * format, builds one data set per named child with its texts and banners, and reads seven optional
 * icons for each banner. Sections accumulate on the data passed in, so several services feed one
 * NativeAdSection.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.AppwallBanner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a native-ad response: under the format, each named section holds its texts and banners,
 * e.g. {@code {"appwall": {"title": "Apps", "banners": [{"id": "1", "statusIcon": {...}}]}}}.
 */
public final class NativeAdSectionParser extends Parser<NativeAdSection> {
    private NativeAdSectionParser() {
    }

    @NonNull
    public static Parser<NativeAdSection> newParser() {
        return new NativeAdSectionParser();
    }

    @Nullable
    @Override
    public AdData parse(@NonNull String response, @NonNull AdSettings adSettings, @Nullable AdData prevData,
                        @NonNull AdConfig config, @NonNull Context context) {
        JSONObject root = parseJson(response, context);
        JSONObject format = root != null ? root.optJSONObject(config.getFormat()) : null;
        if (format == null) {
            // A response that parseJson could not read, or one without the format object, leaves
            // the previous data untouched.
            return prevData;
        }
        // The previous data is cast, so it must already be a NativeAdSection; new sections go
        // after its old ones.
        NativeAdSection result = prevData != null ? (NativeAdSection) prevData : new NativeAdSection();
        for (Iterator<String> names = format.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject json = format.optJSONObject(name);
            if (json == null) {
                continue;
            }
            NativeAdData data = NativeAdData.create(name);
            data.setTitle(json.optString("title"));
            data.setAdTitle(json.optString("adTitle"));
            data.setAdDescription(json.optString("adDescription"));
            data.setRawData(root);
            JSONArray banners = json.optJSONArray("banners");
            for (int i = 0; banners != null && i < banners.length(); i++) {
                JSONObject bannerJson = banners.optJSONObject(i);
                AppwallBanner banner = new AppwallBanner();
                // Only banners that parseCommon accepts are kept and get their icons; entries that
                // are not objects are dropped.
                if (bannerJson != null && BannerSectionParser.parseCommon(bannerJson, banner)) {
                    banner.setStatusIcon(image(bannerJson, "statusIcon"));
                    banner.setCoinsIcon(image(bannerJson, "coinsIcon"));
                    banner.setGotoAppIcon(image(bannerJson, "gotoAppIcon"));
                    banner.setLabelIcon(image(bannerJson, "labelIcon"));
                    banner.setBubbleIcon(image(bannerJson, "bubbleIcon"));
                    banner.setItemHighlightIcon(image(bannerJson, "itemHighlightIcon"));
                    banner.setCrossNotifIcon(image(bannerJson, "crossNotifIcon"));
                    data.addBanner(banner);
                }
            }
            result.getSections().add(data);
        }
        // Sections are added before this check. With prevData holding 2 banners and a response of
        // one empty section, the count is 2, so result, which is prevData itself, is returned with
        // the empty section added. With prevData null and no banners, null comes back.
        return result.getBannersCount() > 0 ? result : prevData;
    }

    @Nullable
    private static ImageData image(@NonNull JSONObject json, @NonNull String key) {
        return BannerSectionParser.image(json.optJSONObject(key));
    }
}
