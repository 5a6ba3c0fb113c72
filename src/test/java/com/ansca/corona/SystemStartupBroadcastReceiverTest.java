/*
 * Robolectric test that a boot-completed broadcast starts CoronaService only after
 * NotificationServices has scheduled a notification. The helper sends the broadcast, runs the main
 * looper so the receiver handles it, and then takes the next service that the shadow application
 * recorded as started.
 */
package com.ansca.corona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ansca.corona.notifications.NotificationServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemStartupBroadcastReceiverTest {

    private static Intent bootAndGetStartedService() {
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered through the main looper, so without idling the receiver would
        // not have run and no service would be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(application).getNextStartedService();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenANotificationIsScheduled() {
        // Nothing is scheduled yet, so the boot must start no service.
        assertNull(bootAndGetStartedService());
        new NotificationServices(RuntimeEnvironment.getApplication()).schedule(1);
        assertEquals(CoronaService.class.getName(), bootAndGetStartedService().getComponent().getClassName());
    }
}
