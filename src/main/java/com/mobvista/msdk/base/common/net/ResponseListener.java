/*
 * Callback contract between HttpTask and whoever awaits its result. HttpTask calls notifyStart
 * once, then at most one of onSuccessWithHeaders or notifyFailure, then notifyFinish; notifyCancel
 * comes from cancelTask.
 */
package com.mobvista.msdk.base.common.net;

import org.apache.http.Header;

/**
 * What an HttpTask reports while it runs: start, the response or a failure, then finish.
 */
public interface ResponseListener {

    void notifyStart();

    /**
     * HttpTask passes the body as a decoded String.
     */
    void onSuccessWithHeaders(Header[] headers, Object body);

    void notifyFailure(int errorCode);

    void notifyError(int receive, Exception e);

    void notifyProgress(int downloaded, int total);

    void notifyCancel();

    void notifyFinish();
}
