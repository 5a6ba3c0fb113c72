// Stand-in for the ad SDK's implementation: its plugin is built in, so it is always loaded.
package com.mobvista.msdk.system;

import android.app.Application;
import android.content.Context;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.base.controller.MVSDKContext;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDKImpl implements MobVistaSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    // The user's privacy choices, by info type (1 allowed, 0 not).
    private final Map<String, Integer> privateInfoTypes = new HashMap<String, Integer>();

    public PLUGIN_LOAD_STATUS getStatus() {
        return PLUGIN_LOAD_STATUS.COMPLETED;
    }

    public void loadPlugin(Application application) {
        MVSDKContext.getInstance().setContext(application);
    }

    @Override
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> configuration = new HashMap<String, String>();
        configuration.put(APP_ID, appId);
        configuration.put(APP_KEY, appKey);
        return configuration;
    }

    @Override
    public void init(Map<String, String> configuration, Context context) {
        MVSDKContext.getInstance().setContext(context);
        MVSDKContext.getInstance().setAppKey(configuration.get(APP_KEY));
    }

    @Override
    public void setUserPrivateInfoType(Context context, String infoType, int status) {
        privateInfoTypes.put(infoType, status);
    }
}
