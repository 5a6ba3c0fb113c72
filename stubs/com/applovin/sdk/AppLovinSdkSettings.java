// Stand-in for AppLovin's AppLovinSdkSettings: whether the ads shown are test ads.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private boolean testAdsEnabled;

    public void setTestAdsEnabled(boolean testAdsEnabled) {
        this.testAdsEnabled = testAdsEnabled;
    }

    public boolean isTestAdsEnabled() {
        return testAdsEnabled;
    }
}
