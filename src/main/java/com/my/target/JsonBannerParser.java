/*
 * Turns a JSON payload into an AdResult. It first finds the section named by adConfig.getFormat()
 * and requires it to hold a non-empty "banners" array. It then parses section-level fields and the
 * style, handles the html view type, and parses each banner object into a BannerItem. Only banners
 * that parse are added, and null is returned whenever no usable result remains.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.models.banners.BannerItem;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonBannerParser extends Parser {

  @Nullable
  @Override
  public AdData parse(@NonNull String payload, @NonNull AdSettings adSettings, @Nullable final AdData adData, @NonNull AdConfig adConfig, @NonNull Context context) {
    AdResult adResult = (AdResult) adData;
    final JSONObject rootJSON = parseJson(payload, context);
    JSONArray bannersArray;
    final JSONObject bannerSectionJSON;
    if (rootJSON == null || (bannerSectionJSON = rootJSON.optJSONObject(adConfig.getFormat())) == null) {
      return null;
    }
    bannersArray = bannerSectionJSON.optJSONArray("banners");
    if (bannersArray == null || bannersArray.length() <= 0) {
      return null;
    }
    // An AdResult passed in is filled further rather than replaced, so its existing banners count
    // toward the check at the end.
    if (adResult == null) {
      adResult = AdResult.newResult();
    }
    SectionParsers.create(adSettings, adConfig, context).parseSection(bannerSectionJSON, adResult);
    SectionStyle style = adResult.getStyle();
    final String viewType = style.getViewType();
    // For viewType "html", html_wrapper is read from the root object, not the section, and becomes
    // the result's HTML. It is removed before the rest of the root is stored as raw data. A
    // missing wrapper is reported and returns null.
    if ("html".equals(viewType)) {
      if (!rootJSON.has("html_wrapper")) {
        ErrorReporter.newReport("Required field")
                .withMessage("Section has no HTML_WRAPPER field, required for viewType = html")
                .withSlotId(adConfig.getSlotId())
                .withUrl(adSettings.getUrl())
                .send(context);
        return null;
      }
      adResult.setHtml(rootJSON.optString("html_wrapper"));
      rootJSON.remove("html_wrapper");
      adResult.setRawData(rootJSON);
    }
    BannerSectionParser bannerParser = BannerSectionParser.create(adResult, adSettings, adConfig, context);
    // Null entries and banners that fail parseBanner are skipped; for example, 3 entries with one
    // failing leave 2 banners.
    for (int i = 0; i < bannersArray.length(); i++) {
      final JSONObject bannerJSON = bannersArray.optJSONObject(i);
      if (bannerJSON != null) {
        final BannerItem bannerItem = BannerItem.newBanner();
        if (bannerParser.parseBanner(bannerJSON, bannerItem)) {
          adResult.addBanner(bannerItem);
        }
      }
    }
    if (adResult.getBannersCount() > 0) {
      return adResult;
    }
    return null;
  }

  @NonNull
  public static Parser<AdResult> newParser() {
    return new JsonBannerParser();
  }

  private JsonBannerParser() {
  }
}
