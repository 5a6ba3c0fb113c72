/*
 * Builds a Robolectric CoronaActivity for each harness and adds a Runtime listener that turns each
 * dispatched event's table into an E through the given format. It forwards calls to one Lua module
 * and idles the main looper after each, so work and events the plug-in posts have run before the
 * test asserts. Tests read and clear the public events list themselves and call exit in teardown.
 * The static helpers build Lua arrays and drive the Dialog an ad shows.
 */
package plugin.bubadu.lib_ads;

import android.app.Dialog;
import android.widget.TextView;

import com.ansca.corona.CoronaActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** What the ad plug-in tests share: a CoronaActivity under Robolectric, the events it dispatches, calls into one plug-in. */
public final class PluginHarness<E> {

    /** An event as "type status", then " info" where it has one. */
    public static final Function<Map<?, ?>, String> TYPE_STATUS_INFO =
            event -> event.get("type") + " " + event.get("status") + (event.containsKey("info") ? " " + event.get("info") : "");

    /**
     * setup() takes the activity through create, start and resume, and field initializers run
     * before the constructor body, so the Runtime exists when the listener is added.
     */
    public final ActivityController<CoronaActivity> controller = Robolectric.buildActivity(CoronaActivity.class).setup();
    public final CoronaActivity activity = controller.get();
    /** The events so far, each as format made it. */
    public final List<E> events = new ArrayList<E>();
    private final String module;

    /** Starts the activity and records each Runtime event of the name (every event if null). */
    public PluginHarness(String module, String eventName, Function<Map<?, ?>, E> format) {
        this.module = module;
        activity.getRuntime().addEventListener(eventName, L -> {
            // Stack index 1 holds the event table; returning 0 gives no results back to Lua.
            events.add(format.apply((Map<?, ?>) L.toJavaObject(1)));
            return 0;
        });
    }

    /** Calls the plug-in's function, then idles the main looper. */
    public Object[] call(String function, Object... arguments) {
        Object[] results = activity.getRuntime().call(module, function, arguments);
        // Without this, work the plug-in posts to the main thread, and the events it dispatches
        // there, would not have run when call returns.
        ShadowLooper.idleMainLooper();
        return results;
    }

    /** Destroys the activity, unless the test did. */
    public void exit() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** A Lua array of the values. */
    public static Map<Object, Object> table(String... values) {
        Map<Object, Object> table = new LinkedHashMap<Object, Object>();
        for (int i = 0; i < values.length; i++) {
            // Keys are doubles counted from 1 in insertion order: ("a", "b") gives {1.0=a, 2.0=b}.
            table.put((double) (i + 1), values[i]);
        }
        return table;
    }

    /** The word the ad's Dialog shows. */
    public static String word(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString();
    }

    /** Clicks the Close button of the latest Dialog, the shown ad's. */
    public static void closeAd() {
        // Idling afterwards lets the close handling and the events it sends run before the test
        // checks them.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        ShadowLooper.idleMainLooper();
    }
}
