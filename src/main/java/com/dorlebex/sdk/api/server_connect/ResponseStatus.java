/*
 * Wraps the numeric HTTP status code of an answer.
 */
package com.dorlebex.sdk.api.server_connect;

/**
 * The HTTP status the server answered a request with; only 200 counts as successful.
 */
public class ResponseStatus {

    private final int mCode;

    public ResponseStatus(int code) {
        mCode = code;
    }

    public boolean getIsSuccessful() {
        // Any other code, including 201 or 204, counts as failed.
        return mCode == 200;
    }
}
