// Stand-in for the SafeDK runtime's activity bridge of the myTarget SDK: starts the activity.
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

public final class myTargetCameraBridge {

    private myTargetCameraBridge() {
    }

    public static void activityStartActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
