/*
 * Signing hook that callers may run on parameters before they are sent. sign returns at once and
 * leaves them unchanged.
 */
package com.mobvista.msdk.base.common.net.request;

import com.mobvista.msdk.base.common.net.RequestParams;

/**
 * Signs request parameters. The signing rule belongs to the ad server, which this build has not,
 * so the parameters are sent as they are.
 */
public final class ParamsSigner {

    public static void sign(RequestParams params) {
    }
}
