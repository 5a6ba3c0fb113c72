/*
 * Robolectric test of how BL_Events.sendRuntimeEvent reaches listeners on the CoronaActivity
 * runtime. Events are posted to the main looper and delivered in call order, only to listeners of
 * their own name, with null fields dropped. Once the activity is destroyed they stop arriving.
 */
package com.bubadu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BL_EventsTest {

    @Test
    public void eventsReachTheRuntimeListenersLaterInCallOrderWithoutNullFields() {
        ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
        List<Map<?, ?>> events = new ArrayList<Map<?, ?>>();
        // The listener turns its first Lua argument into a Java map and records it, so each
        // delivered event becomes one map in the list.
        controller.get().getRuntime().addEventListener("AdmobEvent", L -> {
            events.add((Map<?, ?>) L.toJavaObject(1));
            return 0;
        });
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("status", "show_video_finished");
        fields.put("info", null);
        BL_Events.sendRuntimeEvent("AdmobEvent", fields);
        // The map is changed after the first send, yet the first event still reads
        // show_video_finished below, so field values are taken at send time.
        fields.put("status", "closed");
        BL_Events.sendRuntimeEvent("AdmobEvent", fields);
        // No listener is registered for VungleEvent, which is why the count after idling is 2 and
        // not 3.
        BL_Events.sendRuntimeEvent("VungleEvent", fields);
        // Still empty: delivery is posted to the looper and is not made inside sendRuntimeEvent.
        assertTrue(events.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
        assertEquals("AdmobEvent", events.get(0).get("name"));
        assertEquals("show_video_finished", events.get(0).get("status"));
        assertFalse(events.get(0).containsKey("info"));
        assertEquals("closed", events.get(1).get("status"));

        controller.pause().stop().destroy();
        BL_Events.sendRuntimeEvent("AdmobEvent", fields);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }
}
