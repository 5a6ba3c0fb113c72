/*
 * Reads one banner JSON object into a BannerItem. parseBanner first fills the shared fields
 * through parseCommon, then the fullscreen fields and an optional video, then each "cards" entry
 * as a PromoCard through the same parseCommon. The parser keeps no state. The image and color
 * helpers turn nested objects and colour strings into values, falling back to null or to the
 * banner's current value.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.my.target.core.models.banners.BannerItem;
import com.my.target.core.models.banners.PromoCard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one banner of a response. A banner needs an id; images are objects such as
 * {@code {"url": "...", "width": 64, "height": 64}} and colours strings such as "#00aaee".
 */
public final class BannerSectionParser {
    private BannerSectionParser() {
    }

    @NonNull
    public static BannerSectionParser create(@NonNull AdResult result, @NonNull AdSettings adSettings,
                                             @NonNull AdConfig config, @NonNull Context context) {
        return new BannerSectionParser();
    }

    /** False, leaving the banner unused, when it has no id. */
    public boolean parseBanner(@NonNull JSONObject json, @NonNull BannerItem banner) {
        if (!parseCommon(json, banner)) {
            return false;
        }
        parseFullscreen(json, banner);
        JSONArray cards = json.optJSONArray("cards");
        // The null check sits in the loop condition, so a missing "cards" array skips the loop;
        // entries that are not objects or have no id are dropped, and the others are added in
        // order.
        for (int i = 0; cards != null && i < cards.length(); i++) {
            JSONObject cardJson = cards.optJSONObject(i);
            PromoCard card = new PromoCard();
            if (cardJson != null && parseCommon(cardJson, card)) {
                banner.getInterstitialAdCards().add(card);
            }
        }
        return true;
    }

    /** The fields every kind of banner has; false when the id is missing. */
    static boolean parseCommon(@NonNull JSONObject json, @NonNull Banner banner) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        banner.setId(id);
        banner.setTitle(json.optString("title"));
        banner.setDescription(json.optString("description"));
        banner.setCtaText(json.optString("ctaText"));
        banner.setDomain(json.optString("domain"));
        // Falls back to "store" when absent; the other text fields get optString's empty default.
        banner.setNavigationType(json.optString("navigationType", "store"));
        banner.setAgeRestrictions(json.optString("ageRestrictions"));
        banner.setRating((float) json.optDouble("rating", 0));
        banner.setVotes(json.optInt("votes"));
        banner.setIcon(image(json.optJSONObject("icon")));
        banner.setImage(image(json.optJSONObject("image")));
        banner.setOptimalLandscapeImage(image(json.optJSONObject("landscapeImage")));
        banner.setOptimalPortraitImage(image(json.optJSONObject("portraitImage")));
        // Set only when the key is present, so otherwise the banner keeps the click area it
        // already has; the integer is passed to ClickArea.fromMask.
        if (json.has("clickArea")) {
            banner.setClickArea(ClickArea.fromMask(json.optInt("clickArea")));
        }
        return true;
    }

    private static void parseFullscreen(@NonNull JSONObject json, @NonNull InterstitialPromoBanner banner) {
        banner.setCategory(json.optString("category"));
        banner.setSubCategory(json.optString("subcategory"));
        banner.setDisclaimer(json.optString("disclaimer"));
        banner.setCloseIcon(image(json.optJSONObject("closeIcon")));
        banner.setPlayIcon(image(json.optJSONObject("playIcon")));
        // Each colour falls back to the banner's current value, so an absent or unreadable colour
        // string leaves that value as it is.
        banner.setCtaButtonColor(color(json, "ctaButtonColor", banner.getCtaButtonColor()));
        banner.setCtaButtonTouchColor(color(json, "ctaButtonTouchColor", banner.getCtaButtonTouchColor()));
        banner.setCtaButtonTextColor(color(json, "ctaButtonTextColor", banner.getCtaButtonTextColor()));
        JSONObject video = json.optJSONObject("video");
        // A video is attached only when it has a url; an absent width, height or duration becomes
        // 0, and an absent autoplay becomes true.
        if (video != null && !TextUtils.isEmpty(video.optString("url"))) {
            VideoBanner<VideoData> videoBanner = VideoBanner.newVideoBanner();
            videoBanner.setMediaData(VideoData.newVideoData(video.optString("url"), video.optInt("width"),
                    video.optInt("height")));
            videoBanner.setDuration((float) video.optDouble("duration", 0));
            videoBanner.setAutoPlay(video.optBoolean("autoplay", true));
            videoBanner.setPreview(image(video.optJSONObject("preview")));
            banner.setVideoBanner(videoBanner);
        }
    }

    @Nullable
    static ImageData image(@Nullable JSONObject json) {
        // Returns null for a missing object or url, so callers can pass optJSONObject results
        // straight in; a missing width or height becomes 0.
        if (json == null || TextUtils.isEmpty(json.optString("url"))) {
            return null;
        }
        return ImageData.newImageData(json.optString("url"), json.optInt("width"), json.optInt("height"));
    }

    private static int color(@NonNull JSONObject json, @NonNull String key, int fallback) {
        try {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, e.g.
            // "blue-ish"; the catch turns that into the fallback.
            return !TextUtils.isEmpty(json.optString(key)) ? Color.parseColor(json.optString(key)) : fallback;
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
