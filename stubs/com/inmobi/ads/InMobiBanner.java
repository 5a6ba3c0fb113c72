// Stand-in for InMobi's banner: a plain coloured view with a word on it, loaded later on the main looper and reloaded each refresh interval while not paused. No network.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

public class InMobiBanner extends RelativeLayout {

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner banner);

        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiBanner banner);

        void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

        void onAdDismissed(InMobiBanner banner);

        void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);

        void onUserLeftApplication(InMobiBanner banner);
    }

    private final long placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        public void run() {
            load();
        }
    };
    private BannerAdListener listener;
    /**
     * Starts at 0 here, so a banner never reloads until an interval is set; InMobi's banner
     * refreshes by default.
     */
    private int refreshInterval;
    private boolean loaded;
    private boolean paused;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(0, 120, 160));
        TextView word = new TextView(context);
        word.setText("InMobi");
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Seconds between reloads; 0 or less never reloads. */
    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public void load() {
        handler.removeCallbacks(refresh);
        // Only an uninitialised SDK or a placement id of 0 or less fails here; no network error or
        // no fill ever occurs.
        final InMobiAdRequestStatus failure = InMobiAdRequestStatus.of(placementId);
        handler.post(new Runnable() {
            public void run() {
                loaded = failure == null;
                if (loaded) {
                    scheduleRefresh();
                }
                if (listener != null) {
                    if (loaded) {
                        listener.onAdLoadSucceeded(InMobiBanner.this);
                    } else {
                        listener.onAdLoadFailed(InMobiBanner.this, failure);
                    }
                }
            }
        });
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(refresh);
    }

    public void resume() {
        paused = false;
        if (loaded) {
            scheduleRefresh();
        }
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (refreshInterval > 0 && !paused) {
            handler.postDelayed(refresh, refreshInterval * 1000L);
        }
    }
}
