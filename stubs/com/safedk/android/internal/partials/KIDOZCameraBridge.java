// Stand-in for the SafeDK runtime's activity bridge of the kids-ad SDK: starts the activity.
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

public final class KIDOZCameraBridge {

    private KIDOZCameraBridge() {
    }

    public static void activityStartActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
