/*
 * Sends the analytics dispatch broadcast through the application and checks that exactly one
 * intent with that action reaches zzct's received list.
 */
package com.google.android.gms.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.measurement.zzct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReceiverTest {

    @Test
    public void dispatchBroadcastIsForwarded() {
        Intent intent = new Intent("com.google.android.gms.analytics.ANALYTICS_DISPATCH");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper, so the looper is idled before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The count of 1 holds only if the list starts empty for this test.
        assertEquals(1, zzct.getReceived().size());
        assertEquals(intent.getAction(), zzct.getReceived().get(0).getAction());
    }
}
