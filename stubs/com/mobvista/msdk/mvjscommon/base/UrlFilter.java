// Stand-in for the ad SDK's URL filter: true when the filter has handled the URL itself.
package com.mobvista.msdk.mvjscommon.base;

public interface UrlFilter {

    boolean filter(String url);
}
