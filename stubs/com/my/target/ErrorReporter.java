// Stand-in for the myTarget SDK's error reporter, which sends reports to the ad network: logs them.
package com.my.target;

import android.content.Context;
import android.util.Log;

public final class ErrorReporter {
    private final String name;
    private String message;
    private int slotId;
    private String url;

    private ErrorReporter(String name) {
        this.name = name;
    }

    public static ErrorReporter newReport(String name) {
        return new ErrorReporter(name);
    }

    public ErrorReporter withMessage(String message) {
        this.message = message;
        return this;
    }

    public ErrorReporter withSlotId(int slotId) {
        this.slotId = slotId;
        return this;
    }

    public ErrorReporter withUrl(String url) {
        this.url = url;
        return this;
    }

    public void send(Context context) {
        Log.w("MyTarget", name + ": " + message + " (slot " + slotId + ", url " + url + ")");
    }
}
