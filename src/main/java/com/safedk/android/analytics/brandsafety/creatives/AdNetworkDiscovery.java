package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.analytics.brandsafety.creatives.info.CreativeInfo;

import java.util.List;
import java.util.Map;

/**
 * Logic required to calculate/intercept data specific to a certain ad network SDK.
 * This includes what URLs are used for creative request and serving.
 */

public interface AdNetworkDiscovery {
    /**
     * Parses fetched data into CreativeInfo objects that can be used later to report click/impression.
     */

    public List<CreativeInfo> parseCreatives(String url, String data, Map<String, List<String>> headers);

    /**
     * True wraps the input stream for this URL. False sends the URL to the shouldFollowRead check
     * instead.
     */
    public boolean shouldFollowInput(String url);

    public boolean shouldFollowOutput(String url);

    /**
     * Returns null when the URL holds no ad id, and callers then skip correlation.
     */
    public String getAdId(String url);

    /**
     * Calculates the content hashcode used to link a creative to the web view it was loaded into
     */
    public int getContentHashCode(String source);

    public boolean shouldFollowRead(String url);
}
