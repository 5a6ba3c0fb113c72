// Stand-in for AppLovin's AppLovinAd: a loaded ad and the zone it was loaded for.
package com.applovin.sdk;

public interface AppLovinAd {

    String getZoneId();
}
