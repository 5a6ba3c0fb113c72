/*
 * Drives PlayerView against Robolectric's ShadowMediaPlayer. The player is given a 10000 ms media
 * entry with no preparation delay for the test URL, so preparing completes on the next main looper
 * idle. A VideoDataSource records each callback with the flag passed to initVFPData. The tests
 * check that an empty URL is refused and that the loading view shows until preparation. They also
 * check that pause, start and the sound toggles change state, that a view paused before preparing
 * stays stopped until coverUnlockResume, and that playVideo without initVFPData does nothing.
 */
package com.mobvista.msdk.playercommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.mobvista.msdk.base.controller.MVSDKContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    /**
     * Never fetched over the network; the shadow player answers for it from the media info
     * registered in setUp.
     */
    private static final String URL = "http://127.0.0.1/video.mp4";
    private final List<String> events = new ArrayList<String>();
    private PlayerView view;

    /**
     * Shared by all tests through events; only the flag is recorded, and an error message is
     * dropped.
     */
    private final VideoDataSource recorder = new VideoDataSource() {
        @Override
        public void onPlayPrepared(String flag) {
            events.add("prepared " + flag);
        }

        @Override
        public void onPlayCompleted(String flag) {
            events.add("completed " + flag);
        }

        @Override
        public void onPlayError(String flag, String message) {
            events.add("error " + flag);
        }
    };

    @Before
    public void setUp() {
        MVSDKContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Registered before the view is built, so any player the view creates can find this data
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        view = new PlayerView(RuntimeEnvironment.getApplication());
    }

    /**
     * Looks the loading view up by resource name because its id lives in the SDK's resources, not
     * in this test's R class.
     */
    private View loadingView() {
        return view.findViewById(view.getResources().getIdentifier("mobvista_playercommon_ll_loading", "id",
                view.getContext().getPackageName()));
    }

    @Test
    public void playsPausesAndMutes() {
        // An empty URL is rejected with false, and a real one is then accepted with true.
        assertFalse(view.initVFPData("", "f", recorder));
        assertTrue(view.initVFPData(URL, "f", recorder));
        view.playVideo();
        assertEquals(View.VISIBLE, loadingView().getVisibility());
        // Idling runs the shadow player's preparation, which hides the loading view, reports
        // prepared f and starts playback.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, loadingView().getVisibility());
        assertEquals("[prepared f]", events.toString());
        assertTrue(view.isPlayIng());
        view.pause();
        assertFalse(view.isPlayIng());
        view.start();
        assertTrue(view.isPlayIng());

        view.closeSound();
        assertTrue(view.isSilent());
        view.openSound();
        assertFalse(view.isSilent());
    }

    @Test
    public void aVideoPreparedInTheBackgroundWaitsForResume() {
        view.initVFPData(URL, "f", recorder);
        // onPause before playVideo means the video, once prepared, does not start playing.
        view.onPause();
        view.playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isPlayIng());

        // coverUnlockResume starts the prepared video directly, with no further looper idle
        // needed.
        view.coverUnlockResume();
        assertTrue(view.isPlayIng());
    }

    @Test
    public void playingWithoutInitPlaysNothing() {
        view.playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // Without initVFPData no data source exists, so no callback at all is recorded.
        assertFalse(view.isPlayIng());
        assertTrue(events.isEmpty());
    }
}
