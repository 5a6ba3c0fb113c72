/*
 * Exercises a banner view obtained from DorlebexSDK.getDorlebexBanner against a ServedSdk that is
 * started and stopped around each test. setUp records every banner listener callback as a string
 * in calls, so tests can assert the exact order: ready after the page finishes, added on show,
 * close on hide, and an error when an unloaded banner is shown. Robolectric does not run pages, so
 * the test finishes the page load by hand through the recorded WebViewClient.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.ServedSdk;
import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DorlebexBannerViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<String>();
    private ServedSdk sdk;
    private DorlebexBannerView banner;

    @Before
    public void start() throws Exception {
        sdk = new ServedSdk(activity);
        banner = DorlebexSDK.getDorlebexBanner(activity);
        banner.setDorlebexBannerListener(new DorlebexBannerListener() {
            @Override
            public void onBannerReady() {
                calls.add("ready");
            }

            @Override
            public void onBannerError(String errorMessage) {
                calls.add("error " + errorMessage);
            }

            @Override
            public void onBannerClose() {
                calls.add("close");
            }

            @Override
            public void onBannerViewAdded() {
                calls.add("added");
            }
        });
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void loadsItsPageShowsAtItsPositionAndHides() {
        banner.setBannerPosition(BANNER_POSITION.TOP_RIGHT);
        banner.load();
        // ServedSdk.bannerPage returns the web view held inside the banner.
        WebView page = ServedSdk.bannerPage(banner);
        // The page URL is the served base address with pages/banner.html appended.
        assertEquals(sdk.server.getAddress() + "pages/banner.html", shadowOf(page).getLastLoadedUrl());
        // The load is finished by hand, and after idling the main looper the listener has reported
        // ready.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ready"), calls);

        // show attaches the banner to a parent and reports added after ready.
        banner.show();
        assertNotNull(banner.getParent());
        // The position rules sit on the layout params of the web view's parent. TOP_RIGHT must set
        // both ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT.
        RelativeLayout.LayoutParams position = (RelativeLayout.LayoutParams) ((android.view.View) page.getParent()).getLayoutParams();
        assertNotEquals(0, position.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertNotEquals(0, position.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(List.of("ready", "added"), calls);

        // hide detaches the banner and reports close.
        banner.hide();
        assertNull(banner.getParent());
        assertEquals(List.of("ready", "added", "close"), calls);
    }

    @Test
    public void aBannerNotLoadedIsNotShown() {
        // Showing a banner that was never loaded leaves it detached and sends only the error
        // callback with its message.
        banner.show();
        assertNull(banner.getParent());
        assertEquals(List.of("error The banner is not loaded"), calls);
    }
}
