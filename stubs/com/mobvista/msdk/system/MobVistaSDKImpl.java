// Stand-in for the ad SDK's implementation: its plugin is built in, so it is always loaded.
package com.mobvista.msdk.system;

import android.app.Application;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.base.controller.MVSDKContext;

public class MobVistaSDKImpl implements MobVistaSDK {

    public PLUGIN_LOAD_STATUS getStatus() {
        return PLUGIN_LOAD_STATUS.COMPLETED;
    }

    public void loadPlugin(Application application) {
        MVSDKContext.getInstance().setContext(application);
    }
}
