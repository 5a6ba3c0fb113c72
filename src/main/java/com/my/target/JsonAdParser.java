/*
 * Turns one ad server response into SectionedAdData, adding to the data passed in as prevData, or
 * to a new instance when that is null. A response accepted by isVast goes through VastBuilder into
 * a single section. That yields either queued ad settings, when it has no banners, or media
 * banners adjusted by the fallback settings. Any other response is read as JSON: the object under
 * the configured format key goes to ConfigParser, then its sections object is split by
 * parseSections into audio banners and ad settings. attachChildBanners then links child settings
 * to their parents.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.common.models.AudioData;
import com.my.target.core.parsers.AudioBannerParser;
import com.my.target.core.parsers.ConfigParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonAdParser extends Parser {
    @Override
    @Nullable
    public final AdData parse(@NonNull String response, @NonNull AdSettings fallbackSettings, @Nullable AdData prevData, @NonNull AdConfig config, @NonNull Context context) {
        // prevData must be SectionedAdData or null, and results keep accumulating into it across
        // calls.
        SectionedAdData data = (SectionedAdData) prevData;
        if (isVast(response)) {
            VastBuilder vastBuilder = VastBuilder.create(config, fallbackSettings, context);
            vastBuilder.parse(response);

            // Settings without a section name put VAST results into the preroll section.
            String sectionName = fallbackSettings.getSection();
            if (sectionName == null) {
                sectionName = "preroll";
            }

            if (data == null) {
                data = SectionedAdData.create();
            }

            AdSection<AudioData> section = data.getSection(sectionName);
            // If the data has no section of that name, the VAST result is dropped, and the data is
            // still returned, even when it was just created and is empty.
            if (section != null) {
                // With no banners, the builder's ad settings, if any, are queued on the section
                // with a target slot instead of being shown.
                if (vastBuilder.getBanners().isEmpty()) {
                    AdSettings adSettings = vastBuilder.getAdSettings();
                    if (adSettings != null) {
                        adSettings.setSection(section.getName());

                        int position = fallbackSettings.getPosition();
                        // A negative position means after the existing banners: with 4 banners
                        // already in the section, the settings get position 4.
                        if (position >= 0)
                            adSettings.setPosition(position);
                        else
                            adSettings.setPosition(section.getBannersCount());

                        section.addAdSettings(adSettings);
                    }
                } else {
                    section.addStats(vastBuilder.getStats());

                    float adAllowCloseDelay;
                    // The cursor advances after each insert so banners keep their order: starting
                    // at 2, three banners land at 2, 3 and 4; a negative value appends instead.
                    int position = fallbackSettings.getPosition();
                    for (MediaData media : vastBuilder.getBanners()) {
                        Boolean allowClose = fallbackSettings.getAllowClose();
                        // A null flag in the settings defers to the section's default close
                        // setting.
                        if (allowClose != null)
                            media.setAllowClose(allowClose);
                        else
                            media.setAllowClose(section.isAllowClose());

                        adAllowCloseDelay = fallbackSettings.getAllowCloseDelay();
                        // Only a positive delay overrides; 0 or a negative value falls back to the
                        // section's delay.
                        if (adAllowCloseDelay > 0.0f)
                            media.setAllowCloseDelay(adAllowCloseDelay);
                        else
                            media.setAllowCloseDelay(section.getAllowCloseDelay());

                        // Pause, seek, skip and track-change flags are written only when the
                        // settings give them; otherwise the banner keeps its own values.
                        Boolean allowPause = fallbackSettings.getAllowPause();
                        if (allowPause != null)
                            media.setAllowPause(allowPause);

                        Boolean allowSeek = fallbackSettings.getAllowSeek();
                        if (allowSeek != null)
                            media.setAllowSeek(allowSeek);

                        Boolean allowSkip = fallbackSettings.getAllowSkip();
                        if (allowSkip != null)
                            media.setAllowSkip(allowSkip);

                        Boolean allowTrackChange = fallbackSettings.getAllowTrackChange();
                        if (allowTrackChange != null)
                            media.setAllowTrackChange(allowTrackChange);

                        media.setCloseActionText("Close");

                        // Negative point values mean unset and leave the banner's value unchanged;
                        // 0 is applied.
                        float point = fallbackSettings.getPoint();
                        if (point >= 0.0f)
                            media.setPoint(point);

                        float pointP = fallbackSettings.getPointP();
                        if (pointP >= 0.0f)
                            media.setPointP(pointP);

                        if (position >= 0) {
                            section.insertBanner(media, position);
                            position++;
                        } else {
                            section.addBanner(media);
                        }
                    }
                }
            }

            return data;
        }
        // On the JSON path a failed parse returns the previous data unchanged, which may be null.
        JSONObject json = parseJson(response, context);
        if (json == null) {
            return data;
        }
        // Only the object keyed by the config's format is read; if it is absent, nothing is
        // created and prevData is returned as is.
        JSONObject jsonFormat = json.optJSONObject(config.getFormat());
        if (jsonFormat != null) {
            if (data == null) {
                data = SectionedAdData.create();
            }
            ConfigParser configParser = ConfigParser.create(fallbackSettings, config, context);
            configParser.parse(jsonFormat, data);
            // One BannerParser serves every section, while an AudioBannerParser is built per
            // section because it is created with that section.
            BannerParser bannerParser = BannerParser.create(fallbackSettings, config, context);
            JSONObject jsonSections = jsonFormat.optJSONObject("sections");
            if (jsonSections != null) {
                final String sectionId = fallbackSettings.getSection();
                // A section named in the settings limits parsing to that section, and an unknown
                // name parses nothing. Without a name, every section in data reads from the same
                // sections object, with the cursor restarting per section.
                if (sectionId != null) {
                    AdSection<AudioData> section = data.getSection(sectionId);
                    if (section != null) {
                        AudioBannerParser audioBannerParser = AudioBannerParser.create(section, fallbackSettings, config, context);
                        parseSections(jsonSections, bannerParser, section, audioBannerParser, fallbackSettings);
                    }
                } else {
                    for (AdSection<AudioData> section : data.getSections()) {
                        AudioBannerParser audioBannerParser = AudioBannerParser.create(section, fallbackSettings, config, context);
                        parseSections(jsonSections, bannerParser, section, audioBannerParser, fallbackSettings);
                    }
                }
            }
        }
        return data;
    }

    @NonNull
    public static Parser<SectionedAdData> newParser() {
        return new JsonAdParser();
    }

    private static void parseSections(@NonNull JSONObject jsonSections, @NonNull BannerParser bannerParser,
                              @NonNull AdSection<AudioData> section, @NonNull AudioBannerParser audioBannerParser,
                              @NonNull AdSettings adSettings) {
        // Each section reads the array stored under its own name; a missing array leaves the
        // section untouched.
        JSONArray jsonBanners = jsonSections.optJSONArray(section.getName());
        if (jsonBanners == null) {
            return;
        }
        // Insert cursor for audio banners, starting at the settings' position; a negative value
        // means append.
        int position = adSettings.getPosition();
        ArrayList<AdSettings> mainSlotBanners = new ArrayList<AdSettings>();
        ArrayList<AdSettings> additionalSlotBanners = new ArrayList<AdSettings>();
        for (int i = 0; i < jsonBanners.length(); i++) {
            JSONObject bannerObj = jsonBanners.optJSONObject(i);
            if (bannerObj == null) continue;
            String bannerType = bannerObj.optString("type");
            // Entries typed additionalData become ad settings; anything else is tried as an audio
            // banner.
            if ("additionalData".equals(bannerType)) {
                AdSettings banner = bannerParser.parseAdSettings(bannerObj);
                if (banner == null)
                    continue;
                banner.setSection(section.getName());
                // A parent id other than -1 marks a child. Children are held back until the whole
                // array is read, so a child may appear before its parent.
                if (banner.getParentId() != -1) {
                    additionalSlotBanners.add(banner);
                } else {
                    mainSlotBanners.add(banner);
                    // Main settings that have no point and are not standalone are also registered
                    // with the caller's settings and given a slot. That slot is the settings' own
                    // position when non-negative, otherwise the section's current banner count. It
                    // does not use the advancing local cursor.
                    if (!banner.hasPoint() && !banner.isStandalone()){
                        adSettings.addAdSettings(banner);
                        int bannerPosition = adSettings.getPosition();
                        if (bannerPosition >= 0) {
                            banner.setPosition(bannerPosition);
                        } else {
                            int bannersCount = section.getBannersCount();
                            banner.setPosition(bannersCount);
                        }
                    }
                    section.addAdSettings(banner);
                }
            } else {
                MediaData audioBanner = MediaData.newAudioBanner();
                // Banners that fail to parse are skipped and do not advance the cursor.
                if (audioBannerParser.parse(bannerObj, audioBanner)) {
                    // When the caller's settings carry a point, both of its point values replace
                    // whatever the banner parsed.
                    if (adSettings.hasPoint()) {
                        audioBanner.setPoint(adSettings.getPoint());
                        audioBanner.setPointP(adSettings.getPointP());
                    }
                    if (position >= 0) {
                        section.insertBanner(audioBanner, position);
                        position++;
                    } else {
                        section.addBanner(audioBanner);
                    }
                }
            }
        }
        // Linking runs once per section call, so children attach only to parents from the same
        // array.
        attachChildBanners(mainSlotBanners, additionalSlotBanners);
    }

    private static void attachChildBanners(@NonNull ArrayList<AdSettings> mainBanners, @NonNull ArrayList<AdSettings> additionalBanners) {
        // Each child goes to the first main settings whose id equals its parent id, and children
        // with no match stay unattached. The cost is children times mains.
        for (AdSettings add : additionalBanners) {
            for (AdSettings main : mainBanners) {
                if (add.getParentId() == main.getId()) {
                    main.addChild(add);
                    break;
                }
            }
        }
    }
}
