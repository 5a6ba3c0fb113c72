/*
 * Robolectric tests for the instream video player, the progress updates of VideoBannerView, the
 * card carousel and the slider's dot indicator, plus the find helper that the other view tests in
 * this package reuse. Each video test registers a duration with ShadowMediaPlayer for the source
 * it plays and then advances the main looper by fixed spans, so playback callbacks run in time
 * order. The carousel is attached to a real Activity so it is measured and laid out before its
 * children are looked up, and the slider test renders bitmaps natively so it can read pixel
 * colours.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.PromoCard;
import com.my.target.instreamads.InstreamAdPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAndCardsTest {

    /**
     * Returns the view at the given index among views of that type in depth-first pre-order, root
     * first, or null when there are fewer; each call walks the whole tree again.
     */
    static <T extends View> T find(View root, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return index < found.size() ? found.get(index) : null;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // A matching ViewGroup is added before its own children, which keeps parents ahead of
        // nested matches.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    @Test
    public void instreamPlayerReportsStartPauseResumeAndCompletion() {
        Uri uri = Uri.parse("file:///ads/video.mp4");
        // 3000 ms duration with no preparation delay, so the three-second clip can finish within
        // the four seconds idled below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        InstreamVideoView player = new InstreamVideoView(RuntimeEnvironment.getApplication(), (byte) 0);
        final List<String> events = new ArrayList<>();
        player.setAdPlayerListener(new InstreamAdPlayer.AdPlayerListener() {
            @Override public void onAdVideoError(String message) { events.add("error " + message); }
            @Override public void onAdVideoStarted() { events.add("started"); }
            @Override public void onAdVideoResumed() { events.add("resumed"); }
            @Override public void onAdVideoPaused() { events.add("paused"); }
            @Override public void onAdVideoCompleted() { events.add("completed"); }
            @Override public void onAdVideoStopped() { events.add("stopped"); }
            @Override public void onVolumeChanged(float volume) { events.add("volume " + volume); }
        });
        player.playAdVideo(uri, 640, 360);
        // Idling lets preparation finish and playback start, which produces "started".
        shadowOf(Looper.getMainLooper()).idle();
        // 3000 ms is reported as 3 seconds, within 0.01.
        assertEquals(3f, player.getAdVideoDuration(), 0.01f);
        player.pauseAdVideo();
        player.resumeAdVideo();
        player.setVolume(0.5f);
        // Four seconds passes the three-second end, so completion fires before stopAdVideo adds
        // "stopped".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        player.stopAdVideo();
        assertEquals(Arrays.asList("started", "paused", "resumed", "volume 0.5", "completed", "stopped"), events);
    }

    @Test
    public void unknownVideoSourceReportsAnError() {
        InstreamVideoView player = new InstreamVideoView(RuntimeEnvironment.getApplication(), (byte) 0);
        final List<String> events = new ArrayList<>();
        player.setAdPlayerListener(new InstreamAdPlayer.AdPlayerListener() {
            @Override public void onAdVideoError(String message) { events.add("error"); }
            @Override public void onAdVideoStarted() { events.add("started"); }
            @Override public void onAdVideoResumed() { }
            @Override public void onAdVideoPaused() { }
            @Override public void onAdVideoCompleted() { }
            @Override public void onAdVideoStopped() { }
            @Override public void onVolumeChanged(float volume) { }
        });
        // This source was never registered with ShadowMediaPlayer, so the player is expected to
        // report only an error and never start.
        player.playAdVideo(Uri.parse("file:///ads/missing.mp4"), 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error"), events);
    }

    @Test
    public void progressTicksStopOnceTheUpdateIsCancelled() {
        Uri uri = Uri.parse("file:///ads/long.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoBannerView video = new VideoBannerView(RuntimeEnvironment.getApplication());
        // The base listener ignores onVideoStarted, so the subclass records it.
        RecordingPromoListener listener = new RecordingPromoListener() {
            @Override
            public void onVideoStarted() {
                calls.add("started");
            }
        };
        video.setVideoListener(listener);
        video.playVideo(uri);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of playback the listener must have received more than the start label
        // alone.
        assertTrue(listener.calls.size() > 1);

        video.setLooping(false);
        // After setLooping(false) and a cleared log, another second must add nothing at all.
        listener.calls.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(new ArrayList<String>(), listener.calls);
    }

    @Test
    public void carouselBindsCardsAndReportsTheClickedCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselView carousel = new CarouselView(activity);
        RecordingPromoListener listener = new RecordingPromoListener();
        carousel.setOnPromoCardListener(listener);
        List<PromoCard> cards = new ArrayList<>();
        for (String title : new String[]{"First", "Second"}) {
            PromoCard card = new PromoCard();
            card.setTitle(title);
            card.setCtaText("Install");
            cards.add(card);
        }
        carousel.setBanners(cards);
        // Gives the carousel a real size so its layout creates card views; idling runs the posted
        // layout work.
        activity.setContentView(carousel, new ViewGroup.LayoutParams(2000, 800));
        shadowOf(Looper.getMainLooper()).idle();

        PromoCardView second = find(carousel, PromoCardView.class, 1);
        assertNotNull(second);
        assertEquals("Second", second.getTitleTextView().getText().toString());
        // Clicking the CTA of the second card view must report that card's own object, and only
        // it.
        second.getCtaButtonView().performClick();
        assertEquals(Arrays.asList(cards.get(1)), listener.selected);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sliderMarksTheSelectedBannerWithTheActiveDotColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullscreenSliderLayout slider = new FullscreenSliderLayout(activity);
        PromoSection section = new PromoSection();
        section.setActiveDotColor(Color.RED);
        section.setDotColor(Color.BLUE);
        // Three plain banners are enough for three dots; after selecting index 1, dot 1 must be
        // red and dot 0 blue.
        slider.populate(section, Arrays.asList(new Banner(), new Banner(), new Banner()));
        slider.selectBanner(1);

        DotIndicatorView dots = find(slider, DotIndicatorView.class, 0);
        assertEquals(Color.RED, centreColour((ImageView) dots.getChildAt(1)));
        assertEquals(Color.BLUE, centreColour((ImageView) dots.getChildAt(0)));
    }

    /**
     * Reads the middle pixel of the dot's bitmap; the cast requires the dot to show a
     * BitmapDrawable.
     */
    private static int centreColour(ImageView dot) {
        android.graphics.Bitmap bitmap = ((BitmapDrawable) dot.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
