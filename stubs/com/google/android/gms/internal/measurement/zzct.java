// Stand-in for Google Play services' analytics dispatch handler (not served): records the broadcasts it receives.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class zzct {

    private static final List<Intent> received = new CopyOnWriteArrayList<Intent>();

    public zzct() {
    }

    public static void onReceive(Context context, Intent intent) {
        received.add(intent);
    }

    public static List<Intent> getReceived() {
        return received;
    }
}
