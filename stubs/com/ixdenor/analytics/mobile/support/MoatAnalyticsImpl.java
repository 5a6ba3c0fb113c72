// Stand-in for the implementation of the analytics SDK's entry singleton: holds the flag that RemoteConfig sets.
package com.ixdenor.analytics.mobile.support;

final class MoatAnalyticsImpl extends MoatAnalytics {

    boolean flaggedByConfig;
}
