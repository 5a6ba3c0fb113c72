package com.google.android.gms.analytics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
        new AnalyticsReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        assertTrue(zzct.getReceived().contains(intent));
    }
}
