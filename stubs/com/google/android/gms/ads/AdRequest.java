// Stand-in for Google Mobile Ads' AdRequest: the error codes and a request's test devices, tag and extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    final Set<String> testDevices;
    final boolean childDirected;
    final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = new LinkedHashSet<String>(builder.testDevices);
        childDirected = builder.childDirected;
        networkExtras = new HashMap<Class<?>, Bundle>(builder.networkExtras);
    }

    /** A request naming test devices is answered with test ads. */
    boolean isTestRequest() {
        // Any listed test device makes the request a test one here, whereas Google's SDK serves
        // test ads only on the device whose id matches.
        return !testDevices.isEmpty();
    }

    public static class Builder {

        private final Set<String> testDevices = new LinkedHashSet<String>();
        private boolean childDirected;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<Class<?>, Bundle>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
