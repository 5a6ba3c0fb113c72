// Stand-in for AppLovin's AppLovinAdSize: the size of ad asked for when no zone is given.
package com.applovin.sdk;

public final class AppLovinAdSize {

    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
