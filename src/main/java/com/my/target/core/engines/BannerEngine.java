/*
 * Each engine owns one web view and one refresh executor. showResult loads the html and puts the
 * web view into the MyTargetView; start and stop switch the refresh task on and off. pause and
 * resume also pause and resume the web view, and destroy stops and removes everything. A refresh
 * loads new html into the same web view without calling onLoad again. started records that
 * refreshing was asked for, so resume can restore it after pause.
 */
package com.my.target.core.engines;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.my.target.AdConfig;
import com.my.target.AdResult;
import com.my.target.BannerWebView;
import com.my.target.CardSectionFactory;
import com.my.target.DelayedExecutor;
import com.my.target.Factory;
import com.my.target.MraidWebView;
import com.my.target.ViewHelper;
import com.my.target.ads.MyTargetView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The banner engine of a MyTargetView: shows the html of a result in an MraidWebView of the
 * format's size ("standard_320x50" is 320x50 dp). A link the user taps opens outside the app and
 * is reported to the view's listener. While started with refreshing on, the engine asks for a new
 * banner every minute and shows it in place.
 */
public final class BannerEngine {
    private static final int REFRESH_PERIOD_MS = 60000;
    /**
     * Takes the two numbers after an underscore at the end of the format: "standard_320x50" gives
     * 320 and 50, while "fullscreen" has no match.
     */
    private static final Pattern SIZE = Pattern.compile("_(\\d+)x(\\d+)$");

    @NonNull
    private final MyTargetView view;
    @NonNull
    private final AdConfig config;
    @NonNull
    private final MraidWebView webView;
    /**
     * Created with the 60000 period and used only for the refresh task.
     */
    @NonNull
    private final DelayedExecutor refresher = DelayedExecutor.create(REFRESH_PERIOD_MS);
    @NonNull
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (webView.getParent() != view) {
                // A later engine of the view shows its own banner now.
                refresher.removeTask(this);
                return;
            }
            // Uses the same config, so the new banner comes from the same slot and format.
            CardSectionFactory.newFactory(config).setListener(new Factory.Listener<AdResult>() {
                @Override
                public void onResult(@Nullable AdResult data, @Nullable String reason) {
                    // No new banner keeps the one shown.
                    if (data != null && data.getHtml() != null) {
                        show(data.getHtml());
                    }
                }
            }).request(view.getContext());
        }
    };
    private boolean started;

    private BannerEngine(@NonNull MyTargetView view, @NonNull AdConfig config) {
        this.view = view;
        this.config = config;
        webView = new MraidWebView(view.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView web, String url) {
                // Pages may not navigate the banner; only a link the user tapped opens, outside.
                if (webView.isClicked()) {
                    // The clicked flag is reset before opening, so one tap opens at most one page.
                    webView.setClicked(false);
                    BannerWebView.startActivitySafely(web.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    MyTargetView.MyTargetViewListener listener = BannerEngine.this.view.getListener();
                    if (listener != null) {
                        listener.onClick(BannerEngine.this.view);
                    }
                }
                // Returning true in every case keeps the web view from loading the url itself.
                return true;
            }
        });
    }

    @NonNull
    public static BannerEngine create(@NonNull MyTargetView view, @NonNull AdConfig config) {
        return new BannerEngine(view, config);
    }

    /** Shows the result's banner and reports it loaded; a result without html is no ad here. */
    public void showResult(@NonNull AdResult result) {
        MyTargetView.MyTargetViewListener listener = view.getListener();
        if (result.getHtml() == null) {
            if (listener != null) {
                listener.onNoAd("no html banner", view);
            }
            return;
        }
        show(result.getHtml());
        // The view gets a new engine for each result: its banner replaces the one shown before.
        view.removeAllViews();
        Matcher size = SIZE.matcher(config.getFormat());
        ViewHelper helper = ViewHelper.from(view.getContext());
        // Example at density 2: the format "standard_300x250" gives a 600 by 500 px web view, and
        // a format without a size suffix lets the web view wrap its content.
        view.addView(webView, size.find()
                ? new RelativeLayout.LayoutParams(helper.dpToPx(Integer.parseInt(size.group(1))), helper.dpToPx(Integer.parseInt(size.group(2))))
                : new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.onLoad(view);
        }
    }

    private void show(@NonNull String html) {
        // With a null base URL the page loads as about:blank, so relative links in the html have
        // no base to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void start() {
        // Set even when refreshing is off, so resume knows the engine was started.
        started = true;
        if (config.isRefreshAd()) {
            refresher.addTask(refresh);
        }
    }

    public void stop() {
        started = false;
        // started is cleared, so a later resume does not bring the refresh back.
        refresher.removeTask(refresh);
    }

    public void pause() {
        refresher.removeTask(refresh);
        // started is left as it is, so resume restarts the refresh only if start was called
        // before.
        webView.pauseWebView(false);
    }

    public void resume() {
        webView.onResume();
        if (started) {
            // Adds the refresh task again that pause removed.
            start();
        }
    }

    public void destroy() {
        // stop runs first so that no refresh reaches a destroyed web view. The web view is removed
        // from the layout before destroy, the order WebView expects.
        stop();
        view.removeView(webView);
        webView.destroy();
    }
}
