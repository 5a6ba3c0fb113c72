/*
 * Robolectric tests of the EventManager singleton: how it builds events, filters them by log
 * level, times them and raises them for app installs. Each test inits it with developer 123,
 * session 4 and a log level, logs through its public calls, then drains the queue with
 * takeQueuedEvents and checks each event's JSON. The instance is shared across tests, so setUp
 * re-inits it at the normal level, which keeps the critical level set in one test from leaking
 * into the next.
 */
package com.dorlebex.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.receivers.SdkReceiver;
import com.dorlebex.sdk.api.structure.IsEventRecord;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private EventManager eventManager;

    @Before
    public void setUp() throws Exception {
        eventManager = EventManager.getInstance(context);
        init(EventManager.LOG_NORMAL_LEVEL);
        // Drops events left queued by earlier tests, so each test counts only its own.
        eventManager.takeQueuedEvents();
    }

    private void init(int logLevel) throws Exception {
        // SessionID goes in as the number 4; the tests read it back from the event as the string
        // "4".
        eventManager.init(context, new JSONObject().put("DeveloperID", "123").put("log_level", logLevel).put("SessionID", 4));
    }

    @Test
    public void eventCarriesSessionAndDeviceFields() throws Exception {
        // The two leading strings are the widget type and the style id, as the WidgetType "2" and
        // StyleId "7" assertions show.
        eventManager.logEvent(context, "2", "7", EventManager.LOG_NORMAL_LEVEL, "SDK", "Button View", "Panel Button View");

        ArrayList<Event> events = eventManager.takeQueuedEvents();
        assertEquals(1, events.size());
        JSONObject json = events.get(0).getJSONObject();
        assertEquals("SDK", json.getString("Category"));
        assertEquals("Button View", json.getString("Action"));
        assertEquals("Panel Button View", json.getString("Label"));
        assertEquals("2", json.getString("WidgetType"));
        assertEquals("7", json.getString("StyleId"));
        assertEquals("123", json.getString("DeveloperID"));
        assertEquals("4", json.getString("SessionID"));
        assertEquals(context.getPackageName(), json.getString("PackageID"));
        assertEquals("SDK_" + context.getPackageName() + "_", json.getString("UserRefferal"));
        assertEquals("Android", json.getString("OsType"));
        assertTrue(Integer.parseInt(json.getString("ScreenW")) > 0);
        assertNotNull(json.getString("DeviceHash"));
        assertNotNull(json.getString("LogTimeUTC"));
        // takeQueuedEvents empties the queue, so a second call finds nothing.
        assertTrue(eventManager.takeQueuedEvents().isEmpty());
    }

    @Test
    public void eventsBelowTheLogLevelAreDroppedAndCriticalOnesKept() throws Exception {
        // At the critical level the normal-level logEvent below is dropped, while the
        // sponsored-content click passes the filter and is the single event left.
        init(EventManager.LOG_CRITICAL_LEVEL);
        eventManager.logEvent(context, null, null, EventManager.LOG_NORMAL_LEVEL, "SDK", "Click", "Exit");
        // Its last argument, 2, comes back as ItemIndex "2", and the fourth, "adv", comes back as
        // AdvertiserID.
        eventManager.logSponsoredContentClickEvent(context, "1", "7", "Game", "adv", "com.example.game", 2);

        ArrayList<Event> events = eventManager.takeQueuedEvents();
        assertEquals(1, events.size());
        JSONObject json = events.get(0).getJSONObject();
        assertEquals("Sponsored Content", json.getString("Category"));
        assertEquals("adv", json.getString("AdvertiserID"));
        assertEquals("2", json.getString("ItemIndex"));
    }

    @Test
    public void durationEventIsLoggedOnceAtItsEnd() throws Exception {
        // An end with no open start is ignored, and the start queues nothing by itself: the queue
        // is still empty after both.
        eventManager.logEventWithDurationEnd(context, "1", "7", 2);
        eventManager.logEventWithDurationStart("1", "7", EventManager.LOG_NORMAL_LEVEL, 2, "Video Player", "Video Player View", "Clip", "v1");
        assertTrue(eventManager.takeQueuedEvents().isEmpty());

        // The first end with the same widget type, style id and index as the start queues one
        // event carrying the start's item id "v1"; the second end finds no open start and adds
        // nothing.
        eventManager.logEventWithDurationEnd(context, "1", "7", 2);
        eventManager.logEventWithDurationEnd(context, "1", "7", 2);
        ArrayList<Event> events = eventManager.takeQueuedEvents();
        assertEquals(1, events.size());
        assertEquals("v1", events.get(0).getJSONObject().getString("ItemID"));
        // The end comes straight after the start, so the recorded duration is "0".
        assertEquals("0", events.get(0).getJSONObject().getString("Duration"));
    }

    @Test
    public void installOfARecordedPackageLogsTheConversionAndRemovesTheRecord() throws Exception {
        IsEventRecord record = new IsEventRecord();
        record.setPackageName("com.example.game");
        record.setName("Game");
        record.setAdvertiserId("adv");
        record.setPositionIndex(3);
        record.setWidgetType("2");
        // The install record for com.example.game, which the receiver looks up when a package is
        // added.
        DatabaseManager.getInstance(context).getIsEventTable().insertRecord(record);
        SdkReceiver receiver = new SdkReceiver();
        receiver.register(context, receiver.getIntentFilter());

        // An install of a package that has no record must log nothing.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        ShadowLooper.idleMainLooper();
        assertTrue(eventManager.takeQueuedEvents().isEmpty());

        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        ShadowLooper.idleMainLooper();
        ArrayList<Event> events = eventManager.takeQueuedEvents();
        assertEquals(1, events.size());
        JSONObject json = events.get(0).getJSONObject();
        assertEquals("Install Completed", json.getString("Action"));
        assertEquals("Game", json.getString("Label"));
        assertEquals("com.example.game", json.getString("ItemID"));
        // ItemIndex carries the record's position index 3, and after the conversion is logged the
        // record is no longer in the table.
        assertEquals("3", json.getString("ItemIndex"));
        assertNull(DatabaseManager.getInstance(context).getIsEventTable().getRecord("com.example.game"));
        assertFalse(json.has("intField"));
    }
}
