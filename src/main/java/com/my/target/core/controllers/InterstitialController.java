/*
 * show creates the dialog once, and the dialog then calls back. onDialogCreated builds and adds
 * the promo view. The promo view's listener calls drive play, pause, close and the click reports.
 * onDialogDismissed releases the dialog and the view and ends the ad. dialog and promoView are
 * non-null only between those two callbacks, so every listener method checks promoView first. The
 * ad's listener is read again on each event, so setting or clearing it later takes effect at the
 * next event.
 */
package com.my.target.core.controllers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.my.target.FullscreenDialog;
import com.my.target.PromoLayoutView;
import com.my.target.PromoView;
import com.my.target.ads.InterstitialAd;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.my.target.core.models.banners.PromoCard;
import com.my.target.OrientationPromoView;

import java.util.List;

/**
 * Shows the banner of a loaded InterstitialAd full-screen: a FullscreenDialog holding the promo
 * view the banner calls for (the card views for a banner with cards, else the image and video
 * layout), and tells the ad's listener of the display, clicks, the end of the video and the
 * dismissal. A banner without video may be closed at once, a video banner once its video ended
 * or failed. Runs on the main thread.
 */
public final class InterstitialController implements FullscreenDialog.DialogListener, PromoView.PromoViewListener {
    @NonNull
    private final InterstitialAd ad;
    @NonNull
    private final InterstitialPromoBanner banner;
    /**
     * Non-null from show until the dismissal callback; show does nothing while it is set.
     */
    @Nullable
    private FullscreenDialog dialog;
    @Nullable
    private PromoView promoView;

    public InterstitialController(@NonNull InterstitialAd ad, @NonNull InterstitialPromoBanner banner) {
        this.ad = ad;
        this.banner = banner;
    }

    public void show(@NonNull Context context) {
        // A second show while the dialog is up is ignored; after a dismissal, a new dialog is
        // built.
        if (dialog == null) {
            dialog = FullscreenDialog.create(this, context);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDialogCreated(@NonNull FullscreenDialog dialog, @NonNull FrameLayout view) {
        dialog.setFullscreen();
        Context context = view.getContext();
        // An empty card list selects the single-banner layout; any card at all selects
        // OrientationPromoView.
        promoView = banner.getInterstitialAdCards().isEmpty() ? new PromoLayoutView(context) : new OrientationPromoView(context);
        promoView.setInterstitialPromoViewListener(this);
        promoView.setBanner(banner);
        promoView.setClickArea(banner.getClickArea());
        // resetState is also what onVideoError calls, so a banner without video starts in the same
        // state as one whose video failed.
        if (banner.getVideoBanner() == null) {
            promoView.resetState();
        }
        view.addView(promoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        InterstitialAd.InterstitialAdListener listener = ad.getListener();
        if (listener != null) {
            listener.onDisplay(ad);
        }
    }

    @Override
    public void onDialogDismissed() {
        // Dialog reports every dismiss call; the ad ends once.
        if (dialog == null) {
            return;
        }
        // Cleared before anything else, so a dismiss or a further callback during the steps below
        // finds no dialog and does nothing.
        dialog = null;
        if (promoView != null) {
            // Paused before being dropped, so playback does not go on after the dialog has gone.
            promoView.pause();
            promoView = null;
        }
        InterstitialAd.InterstitialAdListener listener = ad.getListener();
        if (listener != null) {
            listener.onDismiss(ad);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (promoView == null) {
            return;
        }
        // Only a playing view is paused and only a paused view is resumed, so a view in its end or
        // error state is left as it is when focus returns.
        if (!hasFocus && promoView.isPlaying()) {
            promoView.pause();
        } else if (hasFocus && promoView.isPaused()) {
            promoView.resume();
        }
    }

    @Override
    public void onVideoCompleted() {
        InterstitialAd.InterstitialAdListener listener = ad.getListener();
        if (listener != null) {
            listener.onVideoCompleted(ad);
        }
        if (promoView != null) {
            // The end card, with the close button.
            promoView.loadBanner(banner);
        }
    }

    @Override
    public void onVideoError(String message) {
        if (promoView != null) {
            promoView.resetState();
        }
    }

    @Override
    public void onPlayClicked() {
        if (promoView != null) {
            promoView.play();
        }
    }

    @Override
    public void onPauseClicked() {
        if (promoView != null) {
            promoView.pause();
        }
    }

    @Override
    public void onCloseClicked() {
        // Goes through the dialog, whose dismissal callback then does the clean-up.
        dismiss();
    }

    @Override
    public void onBannerClicked() {
        InterstitialAd.InterstitialAdListener listener = ad.getListener();
        if (listener != null) {
            listener.onClick(ad);
        }
    }

    @Override
    public void onCardSelected(@NonNull PromoCard card) {
        // Choosing a card counts as a click on the ad; which card was chosen is not passed on.
        onBannerClicked();
    }

    /** The promo views give no hold on the video's volume. */
    @Override
    public void onSoundClicked() {
    }

    @Override
    public void onCardsLoaded(@NonNull List<PromoCard> promoCards) {
    }

    /** The view starts an auto-play video itself when it gets the banner. */
    @Override
    public void onAutoPlayChanged(boolean isAutoPlay) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @Override
    public void onVideoSizeChanged(float width, float height) {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoResumed() {
    }

    @Override
    public void onVideoPaused() {
    }

    @Override
    public void onVideoLoaded() {
    }

    @Override
    public void onVideoStopped() {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }
}
