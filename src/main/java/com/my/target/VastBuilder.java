/*
 * Pull-parses a VAST XML string in one pass and fills three results that are read back through the
 * getters: audio banners, impression addresses and, for a wrapper, settings for the next request
 * carrying the fallback settings' section. State carries across tags in document order, so a
 * Duration applies to the media file that follows it.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Xml;

import com.my.target.common.models.AudioData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a VAST response: each inline ad's first media file and duration becomes a banner, its
 * impression addresses the stats; a wrapper becomes a further request for the address it names.
 */
public final class VastBuilder {
    @NonNull
    private final AdSettings fallbackSettings;
    @NonNull
    private final List<MediaData<AudioData>> banners = new ArrayList<>();
    @NonNull
    private final List<String> stats = new ArrayList<>();
    /**
     * Null unless a VASTAdTagURI was seen; when there are several, the last one wins.
     */
    @Nullable
    private AdSettings adSettings;

    private VastBuilder(@NonNull AdSettings fallbackSettings) {
        this.fallbackSettings = fallbackSettings;
    }

    @NonNull
    public static VastBuilder create(@NonNull AdConfig config, @NonNull AdSettings fallbackSettings, @NonNull Context context) {
        return new VastBuilder(fallbackSettings);
    }

    public void parse(@NonNull String vast) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vast));
            // Carried across ads: it starts at 0, and an ad without its own Duration reuses the
            // previous ad's value.
            float duration = 0;
            // Reset at each Ad, so only the first MediaFile of an ad becomes a banner; an ad
            // listing three files yields one banner, from the first.
            boolean mediaTaken = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "Ad":
                        mediaTaken = false;
                        break;
                    case "Impression":
                        // nextText reads the element's text and moves to its end tag. Every
                        // Impression in every ad is added, duplicates included.
                        stats.add(parser.nextText().trim());
                        break;
                    case "Duration":
                        duration = seconds(parser.nextText().trim());
                        break;
                    case "MediaFile":
                        if (mediaTaken) {
                            break;
                        }
                        mediaTaken = true;
                        MediaData<AudioData> banner = MediaData.newAudioBanner();
                        banner.setMediaData(AudioData.newAudioData(parser.nextText().trim()));
                        banner.setDuration(duration);
                        banners.add(banner);
                        break;
                    case "VASTAdTagURI":
                        adSettings = AdSettings.newSettings(parser.nextText().trim());
                        // The wrapper request inherits the section of the settings this response
                        // was read with.
                        adSettings.setSection(fallbackSettings.getSection());
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            DebugLog.log("unable to parse VAST: " + e.getMessage());
        }
    }

    /** "00:01:30.5" is 90.5 seconds. */
    private static float seconds(@NonNull String time) {
        // Each field multiplies the running total by 60 before adding, so "01:30" gives 1*60+30 =
        // 90 and a bare "45" gives 45.
        float seconds = 0;
        try {
            for (String part : time.split(":")) {
                seconds = seconds * 60 + Float.parseFloat(part);
            }
        } catch (NumberFormatException e) {
            // One malformed field, as in "1:xx", makes the whole duration 0.
            return 0;
        }
        return seconds;
    }

    @NonNull
    public List<MediaData<AudioData>> getBanners() {
        // The builder's own list is returned, not a copy, so changes made by a caller show up in
        // the builder.
        return banners;
    }

    @NonNull
    public List<String> getStats() {
        return stats;
    }

    @Nullable
    public AdSettings getAdSettings() {
        return adSettings;
    }
}
