/*
 * Checks the configuration table and SdkCookieManager on the Robolectric application. Stored
 * properties and styles must load back, and cookie reads must follow the precedence of storage
 * lives.
 */
package com.dorlebex.sdk.api.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dorlebex.sdk.api.general.database.ConfigurationTable;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.PropertiesObj;
import com.dorlebex.sdk.api.general.utils.SdkCookieManager;
import com.dorlebex.sdk.api.general.utils.StorageLife;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configurationTableStoresAppPropertiesAndWidgetStyles() throws Exception {
        // Builds its own DatabaseManager instead of the getInstance one used elsewhere.
        ConfigurationTable table = new DatabaseManager(context).getConfigTable();
        // A number and a boolean go in as JSON values.
        table.insertAppProperties(new PropertiesObj(new JSONObject("{\"sdk_style_version\":3,\"enable_chrome_debug\":true}")));
        table.insertProperties("PanelView", new JSONObject("{\"style_id\":\"12\",\"nextBtnAnimType\":2}"));

        PropertiesObj loaded = table.loadAppProperties();
        // Values come back as text, and the getters read that text.
        assertEquals("3", loaded.getProperties().getString("sdk_style_version"));
        assertEquals(3, loaded.getSdkStyleVersion());
        assertEquals(true, loaded.getShouldEnableChromeDebug());
        assertEquals(2, table.loadProperties("PanelView").getInt("nextBtnAnimType"));
        // A widget style that was never stored loads as null.
        assertNull(table.loadProperties("FeedView"));

        // Deleting the properties also removes the app properties.
        table.deleteProperties();
        assertNull(table.loadAppProperties());
    }

    @Test
    public void cookiesAreKeptPerLifeAndWidgetHidesSessionAndApp() {
        SdkCookieManager.saveData(context, "panel", "page", "key", "app value", StorageLife.APP);
        SdkCookieManager.saveData(context, "panel", "page", "key", "session value", StorageLife.SESSION);
        // Same widget, page and key in both lives: session beats app.
        assertEquals("session value", SdkCookieManager.loadData(context, "panel", "page", "key"));

        SdkCookieManager.saveData(context, "panel", "page", "key", "widget value", StorageLife.WIDGET);
        // Widget storage beats session for the widget it was saved for.
        assertEquals("widget value", SdkCookieManager.loadData(context, "panel", "page", "key"));
        // Widget storage is per widget; session and app storage are shared.
        assertEquals("session value", SdkCookieManager.loadData(context, "feed", "page", "key"));

        // Resetting session storage with no widget lets feed fall back to the app value, while
        // panel's widget value survives.
        SdkCookieManager.resetStorage(context, null, StorageLife.SESSION);
        assertEquals("app value", SdkCookieManager.loadData(context, "feed", "page", "key"));
        assertEquals("widget value", SdkCookieManager.loadData(context, "panel", "page", "key"));
    }
}
