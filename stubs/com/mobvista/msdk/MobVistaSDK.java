// Stand-in for the ad SDK's entry interface: configuration, init, privacy settings and the plugin load states.
package com.mobvista.msdk;

import android.content.Context;

import java.util.Map;

public interface MobVistaSDK {

    enum PLUGIN_LOAD_STATUS {
        COMPLETED
    }

    /** A new, changeable configuration holding the app id and key. */
    Map<String, String> getMVConfigurationMap(String appId, String appKey);

    void init(Map<String, String> configuration, Context context);

    void setUserPrivateInfoType(Context context, String infoType, int status);
}
