/*
 * Checks three things about AdUnitSoftwareActivity: an explicit intent for it resolves,
 * Robolectric can take it through setup with that intent, and a single ACTION_DOWN touch at (1, 1)
 * does not make it finish.
 */
package com.unity3d.ads.adunit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdUnitSoftwareActivityTest {

    @Test
    public void startsFromAnIntentAndTakesTouches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdUnitSoftwareActivity.class);
        // resolveActivityInfo returns null when no activity in the package matches the intent's
        // component.
        assertNotNull(intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0));
        AdUnitSoftwareActivity activity = Robolectric.buildActivity(AdUnitSoftwareActivity.class, intent).setup().get();
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(activity.isFinishing());
    }
}
