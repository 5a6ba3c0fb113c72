// Stand-in for the game engine's NotificationServices: the scheduled notifications, kept in the app's SharedPreferences.
package com.ansca.corona.notifications;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationServices {

    private final SharedPreferences scheduled;

    public NotificationServices(Context context) {
        scheduled = context.getSharedPreferences("com.ansca.corona.notifications", Context.MODE_PRIVATE);
    }

    /** Keeps a notification as scheduled under its id. */
    public void schedule(int id) {
        scheduled.edit().putBoolean(Integer.toString(id), true).commit();
    }

    public boolean hasNotifications() {
        return !scheduled.getAll().isEmpty();
    }
}
