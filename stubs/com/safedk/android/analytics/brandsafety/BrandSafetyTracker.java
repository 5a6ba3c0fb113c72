// Stand-in for the SafeDK runtime's brand-safety tracker: collects the creatives reported to it.
package com.safedk.android.analytics.brandsafety;

import com.safedk.android.analytics.brandsafety.creatives.info.CreativeInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrandSafetyTracker {

    private final List<CreativeInfo> creativeInfos = new CopyOnWriteArrayList<CreativeInfo>();

    public void addCreativeInfo(CreativeInfo creativeInfo) {
        creativeInfos.add(creativeInfo);
    }

    public List<CreativeInfo> getCreativeInfos() {
        return creativeInfos;
    }
}
