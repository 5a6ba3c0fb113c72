/*
 * An immutable pair of a status and the typed data of one answer.
 */
package com.dorlebex.sdk.api.server_connect;

/**
 * A server answer: its status and the data parsed from its body (null when there is none).
 */
public class ResultData<T> {

    private final ResponseStatus mResponseStatus;
    /**
     * Null for non-200 answers and when the parser rejected the body's shape. Callers check the
     * status before trusting it.
     */
    private final T mData;

    public ResultData(ResponseStatus responseStatus, T data) {
        mResponseStatus = responseStatus;
        mData = data;
    }

    public ResponseStatus getResponseStatus() {
        return mResponseStatus;
    }

    public T getData() {
        return mData;
    }
}
