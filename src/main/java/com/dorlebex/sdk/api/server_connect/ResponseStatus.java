package com.dorlebex.sdk.api.server_connect;

/**
 * The HTTP status the server answered a request with; only 200 counts as successful.
 */
public class ResponseStatus {

    private final int mCode;
    private final String mMessage;

    public ResponseStatus(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public boolean getIsSuccessful() {
        return mCode == 200;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
