// Stand-in for InMobi's ad request status: why a request failed.
package com.inmobi.ads;

import com.inmobi.sdk.InMobiSdk;

/**
 * Only a message here; InMobi's status also carries a status code.
 */
public class InMobiAdRequestStatus {

    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The failure of a request for that placement, or null when it is served. */
    static InMobiAdRequestStatus of(long placementId) {
        if (!InMobiSdk.isInitialized()) {
            return new InMobiAdRequestStatus("The SDK is not initialised");
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus("Invalid placement id " + placementId);
        }
        return null;
    }
}
