/*
 * Tests the HTML view wrapper from both sides: through the WebViewClient Robolectric records on
 * its web view, and through the JavaScript interface object called directly as a page would. setUp
 * creates the default wrapper and attaches a listener that counts start, finish and error in
 * calls[0..2]; individual tests reuse calls[3] for their own callbacks. It then empties the event
 * queue. Most results are read from Robolectric shadows of the web view or the activity after
 * idling the main looper, since the wrapper posts its responses there.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebViewClient;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialogTest;
import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HtmlViewWrapperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private HtmlViewWrapper wrapper;
    private HtmlJavascriptBridge page;
    /**
     * Index 0 counts starts, 1 finishes and 2 errors; index 3 is free for each test's own
     * listener.
     */
    private final int[] calls = new int[4];

    @Before
    public void setUp() {
        wrapper = HtmlManager.initDefaultHtmlView(activity, true);
        wrapper.setWidgetType("2");
        wrapper.setHtmlWebViewListener(new IOnHtmlWebViewInterface() {
            @Override
            public void onHtmlStartLoading() {
                calls[0]++;
            }

            @Override
            public void onHtmlFinishedLoading() {
                calls[1]++;
            }

            @Override
            public void onErrorReceived() {
                calls[2]++;
            }
        });
        // This is the bridge object registered on the web view, so calling it acts as the page
        // calling into the app.
        page = (HtmlJavascriptBridge) shadowOf(wrapper.mWebView).getJavascriptInterface("DorlebexAndroid");
        // Draining the queue here leaves impressionAndConversionAreLogged seeing only the events
        // it sends.
        EventManager.getInstance(activity).takeQueuedEvents();
    }

    /**
     * Runs pending main-looper work first, so the script the wrapper evaluates is recorded before
     * it is read.
     */
    private String lastScript() {
        ShadowLooper.idleMainLooper();
        return shadowOf(wrapper.mWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageLoadReachesTheListenerAndTheInitListenerOnce() {
        wrapper.setSdkInitListener(new HtmlViewWrapper.IOnInitFinishedListener() {
            @Override
            public void onInitFinished() {
                calls[3]++;
            }
        });
        // loadHtml hands the URL unchanged to the web view.
        wrapper.loadHtml("https://pages.example/loader.html");
        assertEquals("https://pages.example/loader.html", shadowOf(wrapper.mWebView).getLastLoadedUrl());

        WebViewClient client = shadowOf(wrapper.mWebView).getWebViewClient();
        // The page starts once and finishes twice. The web view listener hears both finishes (2),
        // but the init listener fires only once (1).
        client.onPageStarted(wrapper.mWebView, "https://pages.example/loader.html", null);
        client.onPageFinished(wrapper.mWebView, "https://pages.example/loader.html");
        client.onPageFinished(wrapper.mWebView, "https://pages.example/loader.html");
        ShadowLooper.idleMainLooper();

        assertEquals(1, calls[0]);
        assertEquals(2, calls[1]);
        assertEquals(1, calls[3]);
    }

    @Test
    public void resizeSetsTheSizeAndAZeroSizeIsAnError() {
        activity.setContentView(wrapper);
        // resize takes dp values and stores them as pixels, converted by ScreenUtils, in the
        // wrapper's layout params.
        page.resize(100, 50);
        ShadowLooper.idleMainLooper();
        assertEquals((int) ScreenUtils.convertDpToPixel(100), wrapper.getLayoutParams().width);
        assertEquals((int) ScreenUtils.convertDpToPixel(50), wrapper.getLayoutParams().height);

        // A zero width is reported through onErrorReceived, and the height set by the earlier
        // resize is kept.
        page.resize(0, 50);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[2]);
        assertEquals((int) ScreenUtils.convertDpToPixel(50), wrapper.getLayoutParams().height);
    }

    @Test
    public void resizeOfAViewInNoLayoutIsDropped() {
        // A wrapper that is not in any layout has no layout params, and resize leaves them null
        // instead of creating some.
        page.resize(100, 50);
        ShadowLooper.idleMainLooper();
        assertNull(wrapper.getLayoutParams());
    }

    @Test
    public void savedDataReadsBackThroughTheCallbackFunction() {
        wrapper.loadHtml("https://pages.example/game.html");
        // A value saved with scope "APP" is read back through the named callback in the form
        // javascript:onScore("score","7"  );.
        page.saveData("score", "7", "APP");
        page.getData("score", "onScore");
        assertEquals("javascript:onScore(\"score\",\"7\"  );", lastScript());

        // With scope "FOREVER" and an empty callback name, the read goes to onDataLoaded and
        // carries the string "null" as its value.
        page.saveData("level", "3", "FOREVER");
        page.getData("level", "");
        assertEquals("javascript:onDataLoaded(\"level\",\"null\"  );", lastScript());
    }

    @Test
    public void lockStateGoesToThePageAndAgainAfterTheLockDialog() {
        // The lock state is passed to the callback as a quoted string, and it is 'true' before the
        // dialog is answered.
        page.getParentalLockState("onLock");
        assertEquals("javascript:onLock('true');", lastScript());

        page.openParentalLockDialog();
        ShadowLooper.idleMainLooper();
        // Answering the lock dialog with true pushes 'false' to the same callback with no second
        // request from the page.
        ParentalLockDialogTest.answer(ShadowDialog.getLatestDialog(), true).performClick();
        assertEquals("javascript:onLock('false');", lastScript());
    }

    @Test
    public void clickRunsTheContentHandlerAndBlocksClicksUntilRestored() {
        // The last-click timestamp is static and survives across tests, so it is cleared to keep
        // earlier clicks from affecting this one.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        // The item uses ContentData's column format, and its EXTERNAL_BROWSER_URL type makes the
        // click start an activity for the item's URL.
        page.simulateClick("[[\"id\",\"name\",\"data\",\"contentType\"],"
                + "[\"com.example.game\",\"Game\",\"https://site.example/page\",\"EXTERNAL_BROWSER_URL\"]]", 2);
        ShadowLooper.idleMainLooper();

        assertEquals("https://site.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
        // After the click, click handling stays off until three seconds of looper time have
        // passed.
        assertFalse(wrapper.mAllowClickHandling);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(wrapper.mAllowClickHandling);
    }

    @Test
    public void impressionAndConversionAreLogged() throws Exception {
        // The first argument becomes ItemIndex and the last becomes ItemID. For a conversion, the
        // second and third strings go to intField and intField2.
        page.sendImpression("1", "Game", "adv-1", "item-1");
        page.sendConversion("2", "5", "10", "Game", "adv-1", "item-1");
        ShadowLooper.idleMainLooper();

        ArrayList<Event> events = EventManager.getInstance(activity).takeQueuedEvents();
        // Exactly two events are queued, in call order, because setUp emptied the queue
        // beforehand.
        assertEquals(2, events.size());
        JSONObject impression = events.get(0).getJSONObject();
        assertEquals("Impression", impression.getString("Action"));
        assertEquals("item-1", impression.getString("ItemID"));
        assertEquals("1", impression.getString("ItemIndex"));
        JSONObject conversion = events.get(1).getJSONObject();
        assertEquals("Conversion", conversion.getString("Action"));
        assertEquals("2", conversion.getString("ItemIndex"));
        assertEquals("5", conversion.getString("intField"));
        assertEquals("10", conversion.getString("intField2"));
    }

    @Test
    public void openVideoStartsAVideoIntent() {
        // openVideo starts an ACTION_VIEW intent typed video/mp4 for the URL it is given.
        page.openVideo("https://videos.example/clip.mp4");
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        assertEquals("https://videos.example/clip.mp4", intent.getDataString());
    }

    @Test
    public void linksLeaveThePageBehindTheParentalLock() {
        WebViewClient client = shadowOf(wrapper.mWebView).getWebViewClient();
        // javascript: URLs stay in the web view (false). Other links are taken over (true) and
        // shown behind the parental lock dialog instead of opening at once.
        assertFalse(client.shouldOverrideUrlLoading(wrapper.mWebView, "javascript:void(0)"));
        assertTrue(client.shouldOverrideUrlLoading(wrapper.mWebView, "https://shop.example/"));
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ParentalLockDialog);
        // The external link's activity starts only after the dialog is answered with true.
        ParentalLockDialogTest.answer(dialog, true).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://shop.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pageCallbacksWaitForTheirListener() {
        // These calls are made while no JS callback listener is set.
        page.onSuccess();
        page.onError("no ad");
        ShadowLooper.idleMainLooper();

        final String[] error = new String[1];
        wrapper.setJSCallbackListener(new HtmlViewWrapper.IOnJSCallbackListener() {
            @Override
            public void onSuccess() {
                calls[3]++;
            }

            @Override
            public void onError(String errorMsg) {
                error[0] = errorMsg;
            }
        });
        // With the listener now set, one more call of each gives exactly one onSuccess, so the
        // earlier calls were never delivered later.
        page.onSuccess();
        page.onError("no ad");
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[3]);
        assertEquals("no ad", error[0]);
    }

    @Test
    public void invokedScriptHandsItsResultBack() {
        final String[] result = new String[1];
        // invokeUrl evaluates the given string as script exactly as passed. The value the web view
        // returns, JSON quotes included, goes unchanged to the callback.
        wrapper.invokeUrl("document.title", new HtmlViewWrapper.BannerInvokeUrlInterface() {
            @Override
            public void onUrlInvoked(String value) {
                result[0] = value;
            }
        });
        assertEquals("document.title", lastScript());
        shadowOf(wrapper.mWebView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Banner\"");
        assertEquals("\"Banner\"", result[0]);
    }

    @Test
    public void propertiesAndBackgroundColourReachTheWebView() {
        // The wrapper forwards its background colour to the inner web view.
        wrapper.setBackgroundColor(Color.BLUE);
        assertEquals(Color.BLUE, shadowOf(wrapper.mWebView).getBackgroundColor());

        // Valid JSON properties are applied. The invalid string that follows is ignored and does
        // not undo them.
        page.applyProperties("{\"backgroundColor\":\"#FF0000\",\"scrollBarsEnabled\":false}");
        page.applyProperties("not json");
        ShadowLooper.idleMainLooper();
        assertEquals(Color.RED, shadowOf(wrapper.mWebView).getBackgroundColor());
        assertFalse(wrapper.mWebView.isVerticalScrollBarEnabled());
    }
}
