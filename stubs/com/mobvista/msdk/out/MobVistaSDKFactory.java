// Stand-in for the ad SDK's factory: hands out the one SDK instance.
package com.mobvista.msdk.out;

import com.mobvista.msdk.system.MobVistaSDKImpl;

public class MobVistaSDKFactory {
    private static MobVistaSDKImpl sdk;

    public static synchronized MobVistaSDKImpl getMobVistaSDK() {
        if (sdk == null) {
            sdk = new MobVistaSDKImpl();
        }
        return sdk;
    }
}
