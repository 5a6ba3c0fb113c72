// Stand-in for the game engine's CoronaService: the service that the boot receiver wakes; it does no work of its own.
package com.ansca.corona;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CoronaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
