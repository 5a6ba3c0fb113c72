/*
 * The result callback of SdkAPIManager's asynchronous requests. Exactly one of its methods is
 * called per request.
 */
package com.dorlebex.sdk.api.server_connect;

/**
 * Called on the main thread: onServerResult with whatever the server answered, onFailed when no
 * answer came (no connection, or a broken body).
 */
public interface ApiResultCallback<T> {

    /**
     * The data may still be null here, for a non-200 status or a body of an unexpected shape.
     */
    void onServerResult(ResultData<?> resultData);

    void onFailed();
}
