// Stand-in for the Vungle SDK's AdConfig: whether the back button may close the ad at once.
package com.vungle.warren;

public class AdConfig {

    boolean backButtonImmediatelyEnabled;

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }
}
