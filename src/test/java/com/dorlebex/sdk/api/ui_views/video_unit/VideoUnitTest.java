/*
 * Checks that VideoUnit.show starts VideoUnitActivity and hands it state through static fields
 * rather than the intent. The unit's web view lands in VideoUnitActivity.mWebView and the listener
 * in sVideoUnitListener. The intent itself carries an isLoaded flag, false here because nothing
 * was loaded before show.
 */
package com.dorlebex.sdk.api.ui_views.video_unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoUnitTest {

    @Test
    public void showStartsTheVideoUnitActivityWithTheUnitsViewAndListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoUnit unit = new VideoUnit(activity);
        // The callbacks are empty because only the listener's identity is compared later.
        VideoUnit.VideoUnitListener listener = new VideoUnit.VideoUnitListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }
        };
        unit.setVideoUnitListener(listener);
        unit.show();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoUnitActivity.class.getName(), started.getComponent().getClassName());
        // The default of true makes this check strict: it passes only if the extra is present and
        // set to false.
        assertFalse(started.getBooleanExtra("isLoaded", true));
        assertNotNull(VideoUnitActivity.mWebView);
        // assertSame requires the very object passed to setVideoUnitListener, not a wrapper.
        assertSame(listener, VideoUnitActivity.sVideoUnitListener);
    }
}
