/*
 * Binds to the ad-id service, then waits up to ten seconds on a one-slot queue for the connection
 * callback to hand over the binder. It makes a single raw binder call for the id and then unbinds.
 * Every failure surfaces as an exception: a missing service, a refused bind, a timeout or a remote
 * error.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the Google Play services ad-id service over its binder, without
 * the Play services library. Must not be called on the main thread.
 */
class CustomAdvertisingIdClient {

    private static final String SERVICE_ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String SERVICE_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    static final class AdInfo {
        private final String mId;

        AdInfo(String id) {
            mId = id;
        }

        String getId() {
            return mId;
        }
    }

    static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        // Service connection callbacks arrive on the main thread, so waiting for them there would
        // block the very callback the poll below needs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        // With capacity one, a second connection callback's offer fails without blocking, and the
        // first binder is the one used.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // resolveService avoids binding when no such service is installed; either miss throws
        // before anything needs unbinding.
        if (context.getPackageManager().resolveService(intent, 0) == null
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Advertising id service not available");
        }
        try {
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Advertising id service did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVICE_DESCRIPTOR);
                // Calls the service's first method with only the interface token; readException
                // rethrows any error the service reported before the string is read as the id.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return new AdInfo(reply.readString());
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Unbinds on every path after a successful bind, including the timeout and a failed
            // call.
            context.unbindService(connection);
        }
    }
}
