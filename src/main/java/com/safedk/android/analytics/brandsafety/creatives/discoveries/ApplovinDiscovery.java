/*
 * Every method returns a constant whatever its input, except getContentHashCode, which hashes the
 * source. The class keeps no fields, so one instance can answer any number of calls from any
 * thread.
 */
package com.safedk.android.analytics.brandsafety.creatives.discoveries;

import com.safedk.android.analytics.brandsafety.creatives.AdNetworkDiscovery;
import com.safedk.android.analytics.brandsafety.creatives.info.CreativeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The network's own URL and response rules are not known here, so this discovery follows no URL
 * and finds no creative.
 */
public class ApplovinDiscovery implements AdNetworkDiscovery {

    @Override
    public List<CreativeInfo> parseCreatives(String url, String data, Map<String, List<String>> headers) {
        // A new empty list each call, so the caller may add to it without affecting any other
        // result.
        return new ArrayList<CreativeInfo>();
    }

    @Override
    public boolean shouldFollowInput(String url) {
        return false;
    }

    @Override
    public boolean shouldFollowOutput(String url) {
        return false;
    }

    @Override
    public String getAdId(String url) {
        // Null means no ad id is found in the URL.
        return null;
    }

    @Override
    public int getContentHashCode(String source) {
        // A null source hashes to 0, the value CreativeInfo takes for no content.
        return source == null ? 0 : source.hashCode();
    }

    @Override
    public boolean shouldFollowRead(String url) {
        return false;
    }
}
