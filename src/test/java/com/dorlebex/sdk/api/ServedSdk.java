/*
 * Test helper that starts an AdServer from the stubs directory, points the SDK at it through a
 * system property, and initialises the SDK, blocking until the SDK's stored properties name that
 * server. Tests call stop afterwards to shut the server and clear the property. Its static helpers
 * poll a condition while driving the main looper, search a view tree by type, and reach the
 * banner's WebView by reflection.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_banner.DorlebexBannerView;
import com.dorlebex.server.AdServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The kids-ad SDK initialised against its stand-in server on the example set, for the widget tests.
 */
public class ServedSdk {

    public final AdServer server;

    public ServedSdk(Activity activity) throws IOException {
        server = AdServer.start(new File("stubs/dorlebex-server"));
        // This is set before initialize; the wait below accepts only a stored banner_url equal to
        // this address followed by pages/banner.html.
        System.setProperty(SdkAPIManager.SERVER_ADDRESS_SETTING, server.getAddress());
        DorlebexSDK.initialize(activity, "5", "token");
        // An earlier test may have initialised the SDK already: wait for this server's properties.
        waitFor("the SDK's init", () -> DorlebexSDK.isInitialised() && server.getAddress().equals(
                DatabaseManager.getInstance(activity).getConfigTable().loadAppProperties().getProperties().optString("banner_url").replace("pages/banner.html", "")));
    }

    public void stop() {
        server.stop();
        System.clearProperty(SdkAPIManager.SERVER_ADDRESS_SETTING);
    }

    /** Lets the main looper and the SDK's threads run until the condition holds, for at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // There are 500 rounds, each moving the looper clock 20 ms and sleeping 20 ms of real
        // time, so 500 × 20 ms = 10 s on either clock.
        for (int i = 0; i < 500; i++) {
            // Picasso hands results over in batches on a delay, which runs as the clock moves.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The condition is checked after each looper run and before the sleep, so a condition
            // met in the first round returns without sleeping.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives the SDK's background threads time to progress between
                // looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and pre-order: the view itself is matched before its children,
        // and children are visited in index order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup loops
        // zero times and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The web view of the banner's page, which the banner holds out of the view tree until shown. */
    public static WebView bannerPage(DorlebexBannerView banner) {
        try {
            Field field = DorlebexBannerView.class.getDeclaredField("mHtmlViewWrapper");
            field.setAccessible(true);
            // The wrapper's first child is taken as the page, and a reflective failure becomes an
            // AssertionError so the test fails at this point.
            return (WebView) ((HtmlViewWrapper) field.get(banner)).getChildAt(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
