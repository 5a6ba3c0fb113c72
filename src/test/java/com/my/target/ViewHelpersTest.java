/*
 * Robolectric tests for small drawing and view helpers: the rating-star drawable and view, the
 * in-ad browser, the MRAID web view's visibility and orientation reports, text wrapping, array
 * joining and the fullscreen dialog. The class runs in LEGACY graphics mode because starColors
 * reads ShadowCanvas's record of drawn paths, which that mode keeps instead of rasterising. Most
 * tests attach the view to a real Activity, drive it through its public calls, and compare the
 * listener log or the measured size with values worked out from the inputs.
 */
package com.my.target;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ViewHelpersTest {
    /**
     * Expected paint colours of a filled star and of an empty star or star base, as Paint.getColor
     * returns them.
     */
    private static final int FILLED = -552162;
    private static final int GRAY = 0xffcccccc;

    /**
     * Draws the stars for one rating at size 40 on a 200x40 canvas, room for five 40-pixel stars,
     * and returns each drawn path's paint colour in draw order.
     */
    private static List<Integer> starColors(float rating) {
        RatingStarsDrawable stars = new RatingStarsDrawable();
        stars.setStarSize(40);
        stars.setRating(rating);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        stars.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < shadow.getPathPaintHistoryCount(); i++) {
            colors.add(shadow.getDrawnPathPaint(i).getColor());
        }
        return colors;
    }

    @Test
    public void ratingDrawsFullPartialAndEmptyStars() {
        // 3.5: three filled stars, the gray base of the partial star, one empty star
        assertEquals(Arrays.asList(FILLED, FILLED, FILLED, GRAY, GRAY), starColors(3.5f));
        // a fraction under 0.2 counts as one more empty star
        assertEquals(Arrays.asList(FILLED, FILLED, FILLED, GRAY, GRAY), starColors(3.1f));
        // out of bounds draws five empty stars
        assertEquals(Arrays.asList(GRAY, GRAY, GRAY, GRAY, GRAY), starColors(7f));
    }

    @Test
    public void starRatingViewMeasuresFiveStars() {
        StarRatingView view = new StarRatingView(RuntimeEnvironment.getApplication());
        view.setStarSize(20);
        view.setStarsPadding(4);
        view.setRating(4.0f);
        view.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        // Five 20-pixel stars plus four 4-pixel gaps between them give 116; no padding is added at
        // the outer edges, and the rating does not affect the size.
        assertEquals(5 * 20 + 4 * 4, view.getMeasuredWidth());
        // The height is one star size.
        assertEquals(20, view.getMeasuredHeight());
    }

    @Test
    public void browserShowsTheOriginLoadsTheUrlAndOpensItOutside() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerWebView browser = new BannerWebView(activity);
        activity.setContentView(browser);
        final List<String> closes = new ArrayList<>();
        browser.setListener(new BannerWebView.CloseListener() {
            @Override
            public void onCloseClicked() {
                closes.add("close");
            }
        });
        browser.configureWebView();
        // The WebView must load the full URL, while the header text is expected to show only its
        // scheme and host, without path or query.
        browser.setUrl("https://shop.example.com/app?id=7");

        WebView webView = VideoAndCardsTest.find(browser, WebView.class, 0);
        assertEquals("https://shop.example.com/app?id=7", shadowOf(webView).getLastLoadedUrl());
        List<String> texts = new ArrayList<>();
        // Collects every TextView's text by increasing index until find returns null.
        for (int i = 0; VideoAndCardsTest.find(browser, TextView.class, i) != null; i++) {
            texts.add(VideoAndCardsTest.find(browser, TextView.class, i).getText().toString());
        }
        assertTrue(texts.contains("https://shop.example.com"));

        // The close button reports to the listener; the open button starts an ACTION_VIEW intent
        // with the full URL, query included.
        BannerWebView.readCloseButton(browser).performClick();
        assertEquals(Arrays.asList("close"), closes);
        BannerWebView.readOpenButton(browser).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://shop.example.com/app?id=7", opened.getDataString());
    }

    @Test
    public void mraidWebViewReportsVisibilityAndOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MraidWebView view = new MraidWebView(activity);
        activity.setContentView(view);
        final List<String> events = new ArrayList<>();
        view.setVisibilityChangedListener(new MraidWebView.VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                events.add("visible " + isVisible);
            }

            @Override
            public void onOrientationChanged() {
                events.add("orientation");
            }
        });
        // GONE reports false, INVISIBLE adds nothing because the view is still not visible, and
        // VISIBLE reports true, so only real changes are reported.
        view.setVisibility(View.GONE);
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
        assertTrue(view.isVisible());
        // The first measure reports an orientation, repeating 800x400 reports nothing, and
        // switching to 400x800 reports once more.
        view.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        view.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        assertEquals(Arrays.asList("visible false", "visible true", "orientation", "orientation"), events);
    }

    @Test
    public void textWrapsAtTheWidthAndSplitsLongWords() {
        Paint paint = new Paint();
        // The width fits eight and a half 'a' widths: "one two" fits, "three" does not fit after
        // it, and the twelve-letter word is cut after eight letters into "abcdefgh" and "ijkl".
        float charWidth = paint.measureText("a");
        List<String> lines = TextWrapper.wrapLines("one two three abcdefghijkl", charWidth * 8.5f, paint);
        assertEquals(Arrays.asList("one two", "three", "abcdefgh", "ijkl"), lines);
    }

    @Test
    public void arraysJoinWithCommasAndEmptyForNull() {
        // Items are joined with bare commas; a null array and an empty int array both give the
        // empty string.
        assertEquals("a,b,c", ArrayUtils.joinStrings(new String[]{"a", "b", "c"}));
        assertEquals("", ArrayUtils.joinStrings(null));
        assertEquals("1,2", ArrayUtils.toString(new int[]{1, 2}));
        assertEquals("", ArrayUtils.toString(new int[0]));
    }

    @Test
    public void fullscreenDialogReportsCreationAndDismissal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        FullscreenDialog dialog = FullscreenDialog.create(new FullscreenDialog.DialogListener() {
            @Override
            public void onDialogCreated(FullscreenDialog dialog, FrameLayout view) {
                // When creation is reported, the frame has already been given a parent.
                assertNotNull(view.getParent());
                events.add("created");
            }

            @Override
            public void onDialogDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
            }
        }, activity);
        // show must report "created" and dismiss must report "dismissed", each exactly once and in
        // that order.
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("created", "dismissed"), events);
    }
}
