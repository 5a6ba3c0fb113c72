/*
 * Robolectric test of FlexiView against ServedSdk, which starts a fresh server and SDK init before
 * each test and is stopped after it. The test puts the view in a visible window and waits for it
 * to load. It then shows the view, lets its content rotate and hides it, checking the listener
 * calls, position and visibility at each step. waitFor is used wherever the outcome depends on the
 * SDK's threads or the server.
 */
package com.dorlebex.sdk.api;

import static com.dorlebex.sdk.api.ServedSdk.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlebex.sdk.api.interfaces.FlexiViewListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlexiViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Listener calls in the order they arrived, compared as a whole at the end.
     */
    private final List<String> calls = new ArrayList<String>();
    private ServedSdk sdk;

    @Before
    public void start() throws Exception {
        sdk = new ServedSdk(activity);
    }

    @After
    public void stop() {
        // Shuts the server and clears its address setting, so the next test starts its own.
        sdk.stop();
    }

    @Test
    public void showsRotatesItsContentAndHides() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Robolectric leaves the window's visibility GONE: made visible as the system does.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        FlexiView flexi = new FlexiView(activity);
        flexi.setOnFlexiViewEventListener(new FlexiViewListener() {
            @Override
            public void onViewReady() {
                calls.add("ready");
            }

            @Override
            public void onViewVisible() {
                calls.add("visible");
            }

            @Override
            public void onViewHidden() {
                calls.add("hidden");
            }
        });
        root.addView(flexi);
        waitFor("the flexi view ready", () -> calls.contains("ready"));
        // The example set holds 2 content items, and the view stays hidden until showFlexiView is
        // called.
        assertEquals(2, FlexiView.getContentItems(flexi).size());
        assertFalse(flexi.getIsFlexiViewVisible());

        flexi.showFlexiView();
        waitFor("the flexi view shown", () -> calls.contains("visible"));
        assertTrue(flexi.getIsFlexiViewVisible());
        assertEquals(View.VISIBLE, FlexiView.getMovableView(flexi).getVisibility());
        assertEquals(0, FlexiView.getCurrentItemIndex(flexi));
        // at the default position, the bottom end corner
        assertEquals(flexi.getWidth(), FlexiView.getRect(flexi).right);
        // translationY plus the movable view's height equals the FlexiView's height, so its bottom
        // edge meets the FlexiView's bottom.
        assertEquals(flexi.getHeight(), (int) FlexiView.getMovableView(flexi).getTranslationY() + FlexiView.getMovableView(flexi).getHeight());

        // the example style turns the content every 5 s
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The index was 0 right after showing and must reach 1 once the looper clock has moved on.
        waitFor("the next item", () -> FlexiView.getCurrentItemIndex(flexi) == 1);

        flexi.hideFlexiView();
        waitFor("the flexi view hidden", () -> calls.contains("hidden"));
        assertFalse(flexi.getIsFlexiViewVisible());
        assertEquals(View.INVISIBLE, FlexiView.getMovableView(flexi).getVisibility());
        // Each callback fired exactly once, in this order.
        assertEquals(List.of("ready", "visible", "hidden"), calls);
    }
}
