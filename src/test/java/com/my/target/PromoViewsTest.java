/*
 * Robolectric tests for the interstitial promo layouts. Each test builds an
 * InterstitialPromoBanner with bitmaps already in memory, places a view in a real Activity at a
 * fixed size, drains the main looper, and then checks which controls are visible and which calls
 * reached a RecordingPromoListener. show fixes the order: listener, banner and click area are set
 * before the view is attached, then it is measured with exact specs, then the looper is idled so
 * posted work has run before any assertion. The size picks the orientation, 800x1600 for portrait
 * and 1600x800 for landscape. The last test drives OrientationPromoView directly and swaps the
 * spec dimensions to make it switch its child.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.my.target.core.models.banners.PromoCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


@RunWith(RobolectricTestRunner.class)
public class PromoViewsTest {
    /**
     * setup() takes the activity through create, start and resume, so views added to it are
     * attached to a live window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The bitmap is created at the declared size and attached up front, so a view has an image to
     * show without any loading.
     */
    private static ImageData image(int width, int height) {
        ImageData data = ImageData.newImageData("file:///ads/image.png", width, height);
        data.setData(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return data;
    }

    /**
     * The default banner has title, description, CTA text, a 64x64 icon and a 320x480 image but no
     * video, so it is an image promo.
     */
    private static InterstitialPromoBanner banner() {
        InterstitialPromoBanner banner = new InterstitialPromoBanner();
        banner.setTitle("Title");
        banner.setDescription("Description");
        banner.setCtaText("Install");
        banner.setIcon(image(64, 64));
        banner.setImage(image(320, 480));
        return banner;
    }

    private PromoLayoutView show(InterstitialPromoBanner banner, RecordingPromoListener listener, int width, int height) {
        PromoLayoutView view = new PromoLayoutView(activity);
        view.setInterstitialPromoViewListener(listener);
        view.setBanner(banner);
        // Only the CTA is clickable in these tests.
        view.setClickArea(ClickArea.fromMask(ClickArea.CTA));
        activity.setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Exact specs make the layout see the requested size at once instead of waiting for a
        // window layout pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Runs runnables the view posted while being set up, such as the auto-play report.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void imagePromoShowsNoSoundButtonAndClosesOnlyAfterReset() {
        RecordingPromoListener listener = new RecordingPromoListener();
        // An image promo has no sound button, keeps the close button hidden at first and reports
        // auto-play as true.
        PromoLayoutView view = show(banner(), listener, 800, 1600);
        assertEquals(View.GONE, view.getSoundButton().getVisibility());
        assertEquals(View.GONE, view.getCloseButton().getVisibility());
        assertTrue(listener.calls.contains("autoPlay true"));

        // The close button becomes visible only after resetState; clicking it then makes "close"
        // the latest call.
        view.resetState();
        assertEquals(View.VISIBLE, view.getCloseButton().getVisibility());
        view.getCloseButton().performClick();
        assertEquals("close", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void ctaClickReachesTheListener() {
        RecordingPromoListener listener = new RecordingPromoListener();
        PromoLayoutView view = show(banner(), listener, 800, 1600);
        // find walks the tree depth-first, so index 0 is the first VerticalPromoView and then the
        // first Button inside it.
        VerticalPromoView panel = VideoAndCardsTest.find(view, VerticalPromoView.class, 0);
        Button cta = VideoAndCardsTest.find(panel, Button.class, 0);
        assertEquals("Install", cta.getText().toString());
        cta.performClick();
        // The CTA click reaches the listener as onBannerClicked, recorded as "banner".
        assertEquals("banner", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void videoPromoPlaysItsVideoWithTheSoundButton() {
        Uri uri = Uri.parse("file:///ads/promo.mp4");
        // Registers a 15000 ms duration with no preparation delay for this source, matching
        // setDuration(15) in seconds; the shadow player needs this entry to play the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(15000, 0));
        InterstitialPromoBanner banner = banner();
        VideoBanner<VideoData> video = VideoBanner.newVideoBanner();
        video.setMediaData(VideoData.newVideoData(uri.toString(), 640, 360));
        video.setDuration(15);
        banner.setVideoBanner(video);
        RecordingPromoListener listener = new RecordingPromoListener();
        // Landscape size for the video variant, in which the sound button is expected to be
        // visible and playback to start by itself.
        PromoLayoutView view = show(banner, listener, 1600, 800);
        assertEquals(View.VISIBLE, view.getSoundButton().getVisibility());
        assertTrue(view.isPlaying());
        view.pause();
        assertTrue(view.isPaused());
        // A tap on the paused video asks to play it on
        VideoAndCardsTest.find(view, InterstitialPromoView.class, 0).performClick();
        assertEquals("play", listener.calls.get(listener.calls.size() - 1));
    }

    @Test
    public void orientationWrapperShowsCardsInLandscapeAndTheCarouselInPortrait() {
        InterstitialPromoBanner banner = banner();
        // Two cards with 200x100 images are added to the banner's own card list.
        for (String title : new String[]{"One", "Two"}) {
            PromoCard card = new PromoCard();
            card.setTitle(title);
            card.setImage(image(200, 100));
            banner.getInterstitialAdCards().add(card);
        }
        OrientationPromoView view = new OrientationPromoView(activity);
        view.setBanner(banner);
        activity.setContentView(view);
        // Measured in landscape the wrapper shows an InterstitialCardView; measured again in
        // portrait it must hold a single CarouselPromoView, so the old child is replaced rather
        // than kept alongside.
        view.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        assertTrue(view.getChildAt(0) instanceof InterstitialCardView);
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof CarouselPromoView);
    }
}
