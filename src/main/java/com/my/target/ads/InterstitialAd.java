/*
 * Wraps one ad slot. load requests the slot with the fullscreen format through CardSectionFactory.
 * On a result it builds an InterstitialController for the first banner and then calls onLoad;
 * otherwise it calls onNoAd with the reason. show and destroy post to a main-thread handler, so
 * they run in the order they were called and after any earlier posts; show acts only once a
 * controller exists. The volatile listener lets a change made on any thread be seen by the request
 * callback.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.AdConfig;
import com.my.target.AdResult;
import com.my.target.CardSectionFactory;
import com.my.target.Factory;
import com.my.target.core.controllers.InterstitialController;

/**
 * A full-screen ad: loads the "fullscreen" banner of its slot from the ad server and shows it in a
 * dialog of its own. It may be called from any thread; the listener hears on the main thread.
 */
public final class InterstitialAd {
    /**
     * Sent as the format of every request this class makes.
     */
    private static final String FORMAT = "fullscreen";

    private final int slotId;
    @NonNull
    private final Context context;
    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private volatile InterstitialAdListener listener;
    /** The controller of the last loaded banner; only the main thread touches it. */
    @Nullable
    private InterstitialController controller;

    public InterstitialAd(int slotId, @NonNull Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    @Nullable
    public InterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(@Nullable InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Each load starts its own request; when a later result arrives, its controller replaces
        // the one held.
        CardSectionFactory.newFactory(AdConfig.newConfig(slotId, FORMAT)).setListener(new Factory.Listener<AdResult>() {
            @Override
            public void onResult(@Nullable AdResult data, @Nullable String reason) {
                // Read once into a local, so a destroy between the check and the call cannot turn
                // it null.
                InterstitialAdListener listener = InterstitialAd.this.listener;
                if (data == null) {
                    if (listener != null) {
                        // A null reason becomes "no ad", so the listener always gets a non-null
                        // string.
                        listener.onNoAd(reason == null ? "no ad" : reason, InterstitialAd.this);
                    }
                    return;
                }
                // Only the first banner of the result is used; any others are ignored.
                controller = new InterstitialController(InterstitialAd.this, data.getBanners().get(0));
                if (listener != null) {
                    listener.onLoad(InterstitialAd.this);
                }
            }
        }).request(context);
    }

    /** Shows the loaded banner; without one nothing happens. */
    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.show(context);
                }
            }
        });
    }

    /** Closes a shown banner without telling the listener, which is dropped. */
    public void destroy() {
        // Cleared at once, rather than in the posted task, so any callback that runs after this
        // finds no listener.
        listener = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.dismiss();
                    // From here on, show does nothing until another load brings a new controller.
                    controller = null;
                }
            }
        });
    }

    public interface InterstitialAdListener {
        void onLoad(@NonNull InterstitialAd ad);

        void onNoAd(@NonNull String reason, @NonNull InterstitialAd ad);

        void onClick(@NonNull InterstitialAd ad);

        void onDisplay(@NonNull InterstitialAd ad);

        void onDismiss(@NonNull InterstitialAd ad);

        void onVideoCompleted(@NonNull InterstitialAd ad);
    }
}
