// Stand-in for AppLovin's AppLovinAdService: loads an ad for a zone or a size, the result later on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    /** AppLovin's error code for a zone that doesn't exist. */
    private static final int INVALID_ZONE = -7;

    private final Handler handler = new Handler(Looper.getMainLooper());

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (zoneId == null || zoneId.isEmpty()) {
                    listener.failedToReceiveAd(INVALID_ZONE);
                } else {
                    // Every non-empty zone gets an ad here, unlike AppLovin, where a load can also
                    // fail for lack of fill.
                    listener.adReceived(newAd(zoneId));
                }
            }
        });
    }

    /** An ad of a size belongs to no zone. */
    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.adReceived(newAd(null));
            }
        });
    }

    private static AppLovinAd newAd(final String zoneId) {
        return new AppLovinAd() {
            public String getZoneId() {
                return zoneId;
            }
        };
    }
}
