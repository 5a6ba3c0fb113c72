/*
 * Launches MVActivity with wall extras and inspects the BaseFragment it places in
 * android.R.id.primary to see which extras reach the fragment's arguments. Destroying the activity
 * must send a broadcast whose action is MVSDKContext's action prefix followed by the unit id and
 * _close. A new intent with another unit id rebuilds the wall from the new extras, so the close
 * broadcast then names the new unit.
 */
package com.mobvista.msdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.fragment.BaseFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MVActivityTest {

    /**
     * The unit_id extra names the wall's unit and appears in the action of its close broadcast.
     */
    private static Intent wallIntent(String unitId) {
        return new Intent(RuntimeEnvironment.getApplication(), MVActivity.class).putExtra("unit_id", unitId);
    }

    /**
     * Fails the test unless the primary container holds a BaseFragment, then returns that
     * fragment's arguments.
     */
    private static Bundle wallArguments(MVActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.primary);
        assertTrue(fragment instanceof BaseFragment);
        return fragment.getArguments();
    }

    @Test
    public void wallGetsItsArgumentsAndTheCloseIsBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved by name and passed as a color resource id; the activity applies the color it
        // refers to on the status bar.
        int statusColor = app.getResources().getIdentifier("mobvista_reward_minicard_bg", "color", app.getPackageName());
        Intent intent = wallIntent("unit1")
                .putExtra("wall_title_logo_id", 7)
                .putExtra("wall_title_background_id", 0)
                .putExtra("wall_tab_shape_height", 0)
                .putExtra("wall_title_logo_text", "Games")
                .putExtra("cancel_admob_audo_download_image", false)
                .putExtra("wall_status_color", statusColor);
        ActivityController<MVActivity> controller = Robolectric.buildActivity(MVActivity.class, intent).setup();

        Bundle args = wallArguments(controller.get());
        assertEquals(7, args.getInt("wall_title_logo_id"));
        // A background id of 0 is left out of the arguments, while a tab shape height of 0 is
        // copied. The default of -1 in the read shows the key exists with value 0.
        assertTrue(!args.containsKey("wall_title_background_id"));
        assertEquals(0, args.getInt("wall_tab_shape_height", -1));
        assertEquals("Games", args.getCharSequence("wall_title_logo_text"));
        // The boolean key is copied even when its value is false.
        assertTrue(args.containsKey("cancel_admob_audo_download_image"));
        assertEquals(app.getResources().getColor(statusColor), controller.get().getWindow().getStatusBarColor());

        // The lifecycle is run through to destroy because that is when the close broadcast goes
        // out; the last recorded broadcast is the one checked.
        controller.pause().stop().destroy();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(MVSDKContext.getInstance().getActionPrefix() + "_unit1_close",
                broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void aNewUnitRebuildsTheWallWithItsExtras() {
        ActivityController<MVActivity> controller = Robolectric.buildActivity(MVActivity.class, wallIntent("unit1")).setup();
        // Paused first, because Android pauses an activity before delivering a new intent to it.
        controller.pause();
        controller.newIntent(wallIntent("unit2").putExtra("wall_tab_shape_height", 12).putExtra("wall_load_id", 3));
        controller.resume();

        Bundle args = wallArguments(controller.get());
        // Extras from the unit2 intent reach the rebuilt fragment, so the wall is rebuilt rather
        // than reused with its old arguments.
        assertEquals(12, args.getInt("wall_tab_shape_height"));
        assertEquals(3, args.getInt("wall_load_id"));
        controller.pause().stop().destroy();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the suffix is checked, since the prefix comes from MVSDKContext.
        assertTrue(broadcasts.get(broadcasts.size() - 1).getAction().endsWith("_unit2_close"));
    }
}
