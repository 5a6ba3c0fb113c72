/*
 * Launches InterstitialActivity through Robolectric's full lifecycle setup and reads the log to
 * check that onCreate and onResume are logged, in that order, under the ControllerActivity tag. It
 * then taps the view with id android.R.id.closeButton by dispatching a down and an up event at its
 * centre. Both events must be consumed, and the activity must be finishing once the main looper
 * has run.
 */
package com.ironsource.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    @Test
    public void startsResumesAndPassesTouchesOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialActivity.class);
        InterstitialActivity activity = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        List<String> logged = new ArrayList<String>();
        // Only the message texts are kept so the lifecycle order can be compared as a list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ControllerActivity")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("onCreate", "onResume"), logged);
        assertFalse(activity.isFinishing());

        View close = activity.findViewById(android.R.id.closeButton);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The tap point is the button's centre in window coordinates: its window location plus
        // half its width and height.
        float x = at[0] + close.getWidth() / 2f;
        float y = at[1] + close.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)));
        // The up event shares the down time and comes 50 ms later, which forms one tap rather than
        // two gestures.
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0)));
        // Android posts the click from a touch sequence to the main looper, so the looper is idled
        // before finishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
