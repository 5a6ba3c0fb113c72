/*
 * Hands a url to whichever installed app handles VIEW for it.
 */
package com.mobvista.msdk.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links outside the SDK.
 */
public final class LinkUtils {

    /**
     * Starts a VIEW intent for the url in a new task; a link that no app handles is only logged.
     */
    public static void openDeepLink(Context context, String url) {
        try {
            // Exceptions other than ActivityNotFoundException are not caught and reach the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a context that is not an Activity, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Logged rather than thrown, so the caller cannot tell that the link went unopened.
            LogUtil.debug("LinkUtils", "no activity for deep link " + url);
        }
    }
}
