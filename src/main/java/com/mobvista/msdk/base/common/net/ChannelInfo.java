/*
 * Supplies the channel and keyword for each request; both getters always return null, so callers
 * must accept missing values.
 */
package com.mobvista.msdk.base.common.net;

/**
 * The distribution channel and keyword sent with each request. This build is published through
 * no channel, so both are unset.
 */
public final class ChannelInfo {

    public static String getChannel() {
        return null;
    }

    public static String getKeyword() {
        return null;
    }
}
