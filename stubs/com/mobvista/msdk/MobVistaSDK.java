// Stand-in for the ad SDK's entry interface: the plugin load states.
package com.mobvista.msdk;

public interface MobVistaSDK {

    enum PLUGIN_LOAD_STATUS {
        COMPLETED
    }
}
