/*
 * Robolectric tests that build the reward-flow views on the test application, give each a
 * CampaignEx, call preLoadData and then check the result: text and visibility of named child
 * views, the URL the embedded WebView last loaded, and the event codes a view sends to its
 * NotifyListener. setUp registers the application with MVSDKContext before any view is
 * constructed. The shared events list and recorder collect codes in arrival order, so comparing
 * the list's string form checks both which codes came and in what order. Child views are looked up
 * by resource name through byName instead of generated id constants.
 */
package com.mobvista.msdk.video.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.entity.CampaignEx;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardViewsTest {
    private Application app;
    /**
     * Codes in arrival order; JUnit creates a fresh test instance for every test method, so the
     * list is empty at the start of each test.
     */
    private final List<Integer> events = new ArrayList<Integer>();
    /**
     * Listener handed to the views under test; it keeps only the event code and drops the data
     * argument.
     */
    private final MobvistaBaseView.NotifyListener recorder = new MobvistaBaseView.NotifyListener() {
        @Override
        public void onEvent(int event, Object data) {
            events.add(event);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test so the views are created after the SDK context holds the
        // application.
        MVSDKContext.getInstance().setContext(app);
    }

    /**
     * Resolves the id from its resource name in the application package, then searches the view
     * tree below root.
     */
    private View byName(View root, String name) {
        return root.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    @Test
    public void ctaShowsTheCampaignAndReportsInstall() {
        MobvistaClickCTAView cta = new MobvistaClickCTAView(app);
        cta.setNotifyListener(recorder);
        CampaignEx campaign = new CampaignEx();
        campaign.setAdCall("Get it");
        campaign.setAppName("Puzzle");
        campaign.setIconUrl("http://127.0.0.1/icon.png");
        // The campaign must be set before preLoadData, which binds its fields into the layout that
        // the assertions then read.
        cta.setCampaign(campaign);
        cta.preLoadData();

        assertEquals("Get it", ((TextView) byName(cta, "mobvista_tv_install")).getText().toString());
        assertEquals("Puzzle", ((TextView) byName(cta, "mobvista_tv_desc")).getText().toString());
        // A click on the install label must produce exactly one event, code 105, with nothing
        // reported before it.
        byName(cta, "mobvista_tv_install").performClick();
        assertEquals("[105]", events.toString());
    }

    @Test
    public void ctaWithoutIconHidesIconAndDescription() {
        // No listener is set here, because the test only checks visibility and never clicks.
        MobvistaClickCTAView cta = new MobvistaClickCTAView(app);
        CampaignEx campaign = new CampaignEx();
        campaign.setAdCall("Play");
        cta.setCampaign(campaign);
        cta.preLoadData();

        // With no icon URL set, both the icon and the description are expected to be GONE, even
        // though the ad call text is present.
        assertEquals(View.GONE, byName(cta, "mobvista_iv_appicon").getVisibility());
        assertEquals(View.GONE, byName(cta, "mobvista_tv_desc").getVisibility());
    }

    @Test
    public void vastEndCardReportsCloseOkAndShow() {
        MobvistaVastEndCardView vast = new MobvistaVastEndCardView(app);
        vast.setNotifyListener(recorder);
        // Order matters: close click, ok click, then the show notice must arrive as 109, 108 and
        // 111 in that order.
        byName(vast, "mobvista_iv_vastclose").performClick();
        byName(vast, "mobvista_iv_vastok").performClick();
        vast.notifyShowListener();
        assertEquals("[109, 108, 111]", events.toString());
    }

    @Test
    public void miniCardIsScaledAndLoadsTheLocalTemplate() throws Exception {
        // Writes index.html into a tpl_1 folder under the cache directory, so the card finds a
        // local copy for the template whose zip is named tpl_1.
        File index = new File(app.getCacheDir(), "mobvista_res/tpl_1/index.html");
        index.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(index);
        writer.write("<html></html>");
        // The file is closed before the card reads it, so the content has been written.
        writer.close();
        CampaignEx.RewardTemplateMode mode = new CampaignEx.RewardTemplateMode();
        mode.setTemplateUrl("http://127.0.0.1/tpl_1.zip");
        CampaignEx campaign = new CampaignEx();
        campaign.setRewardTemplateMode(mode);

        MobvistaClickMiniCardView card = new MobvistaClickMiniCardView(app);
        card.setCampaign(campaign);
        card.preLoadData();

        // The card is expected to scale its content to 0.7 on both axes, compared within 1e-6.
        assertEquals(0.7f, card.contentView.getScaleX(), 1e-6f);
        assertEquals(0.7f, card.contentView.getScaleY(), 1e-6f);
        assertEquals(Uri.fromFile(index).toString(), shadowOf(card.webView).getLastLoadedUrl());

        // The same mode object is changed after setCampaign, and the test relies on the next
        // preLoadData reading the new URL; no local folder exists for that name, so the remote URL
        // itself is loaded.
        mode.setTemplateUrl("http://127.0.0.1/other.zip");
        card.preLoadData();
        assertEquals("http://127.0.0.1/other.zip", shadowOf(card.webView).getLastLoadedUrl());
    }

    @Test
    public void landingPageOpensDeepLinksOutsideAndKeepsWebLinks() {
        CampaignEx campaign = new CampaignEx();
        campaign.setClickURL("http://127.0.0.1/landing");
        MobvistaLandingPageView page = new MobvistaLandingPageView(app);
        page.setCampaign(campaign);
        page.preLoadData();
        assertEquals("http://127.0.0.1/landing", shadowOf(page.webView).getLastLoadedUrl());

        // The client is taken from the shadow and called directly to simulate navigation without a
        // network.
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // A web-scheme link returns false, so the WebView keeps loading it in place and no
        // activity is started.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://127.0.0.1/next"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A market-scheme deep link returns true and goes to the system as an ACTION_VIEW intent
        // with the URI unchanged.
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "market://details?id=com.game"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.game", started.getDataString());
    }

    @Test
    public void playableLoadsTheClickUrl() {
        CampaignEx campaign = new CampaignEx();
        campaign.setClickURL("http://127.0.0.1/play");
        MobvistaPlayableView playable = new MobvistaPlayableView(app);
        playable.setCampaign(campaign);
        // Unlike the mini card, the playable view loads the campaign's click URL directly.
        playable.preLoadData();
        assertEquals("http://127.0.0.1/play", shadowOf(playable.webView).getLastLoadedUrl());
    }
}
