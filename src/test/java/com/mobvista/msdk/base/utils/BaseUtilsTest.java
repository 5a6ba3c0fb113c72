/*
 * Exercises several static helpers against the Robolectric application, which setUp registers in
 * the MVSDKContext singleton before each test. The tests cover InstalledAppCache saving
 * installed-app entries and reading them back by app key, and SerializeUtil round-tripping a list
 * through a string. They also cover ResourceUtil looking up resource ids by name and type, and
 * SharedPrefUtil choosing the stored type from the value or default passed.
 */
package com.mobvista.msdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.entity.AppInstallInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MVSDKContext.getInstance().setContext(app);
    }

    /**
     * Builds an entry holding only a campaign id and a package name, enough to tell the two saved
     * entries apart.
     */
    private static AppInstallInfo info(String campaignId, String packageName) {
        AppInstallInfo info = new AppInstallInfo();
        info.setCampaignId(campaignId);
        info.setPackageName(packageName);
        return info;
    }

    @Test
    public void installedAppsAreReadBackUnderTheAppKey() {
        MVSDKContext.getInstance().setAppKey("key1");
        Set<AppInstallInfo> saved = new HashSet<AppInstallInfo>(Arrays.asList(info("c1", "com.a"), info("c2", "com.b")));
        InstalledAppCache cache = InstalledAppCache.getInstance(app);
        // saveInstalledApps takes no key; the entries are filed under the app key set on
        // MVSDKContext above. Reading with "key1" therefore finds them, and any other key gets an
        // empty list.
        cache.saveInstalledApps(saved);

        assertEquals(saved, new HashSet<AppInstallInfo>(cache.getInstalledApps("key1")));
        assertTrue(cache.getInstalledApps("other").isEmpty());
    }

    @Test
    public void serializeRoundTripsAndBadInputGivesNull() {
        // The non-ASCII entries take two and three bytes in UTF-8 and check that the serialized
        // string keeps them intact.
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "\u00e9", "\u20ac"));
        assertEquals(list, SerializeUtil.deserialize(SerializeUtil.serialize(list)));
        // Text that is not a serialized stream, and null, both give null rather than an exception.
        assertNull(SerializeUtil.deserialize("not a stream"));
        assertNull(SerializeUtil.deserialize(null));
    }

    @Test
    public void resourceIdsAreFoundByName() {
        assertTrue(ResourceUtil.getResourceId(app, "mobvista_reward_clickable_cta", "layout") > 0);
        // An unknown name gives 0, while a null context gives -1 without any lookup being
        // possible.
        assertEquals(0, ResourceUtil.getResourceId(app, "no_such_layout", "layout"));
        assertEquals(-1, ResourceUtil.getResourceId(null, "mobvista_reward_clickable_cta", "layout"));
    }

    @Test
    public void sharedPrefValuesAreTypedByTheDefault() {
        SharedPrefUtil.putValue(app, "s", "text");
        SharedPrefUtil.putValue(app, "i", 5);
        SharedPrefUtil.putValue(app, "d", 1.5d);

        assertEquals("text", SharedPrefUtil.getValue(app, "s", ""));
        assertEquals(5, SharedPrefUtil.getValue(app, "i", 0));
        // A missing key returns the default passed, here true.
        assertEquals(true, SharedPrefUtil.getValue(app, "missing", true));
        // A double stored under d, read with a float default, comes back as the default 0f rather
        // than 1.5. The default's type picks how the value is read.
        assertEquals(0f, SharedPrefUtil.getValue(app, "d", 0f));
    }
}
