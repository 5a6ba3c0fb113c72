/*
 * Test double for PromoView.PromoViewListener shared by the promo and carousel tests. Each
 * callback of interest appends a fixed label to calls, card selections go to selected as the card
 * objects, and the other callbacks do nothing. Tests read the last label to check the latest call,
 * and a subclass can override an empty callback, as VideoAndCardsTest does for onVideoStarted, to
 * record it too.
 */
package com.my.target;

import com.my.target.core.models.banners.PromoCard;

import java.util.ArrayList;
import java.util.List;

/** Records the calls a promo view makes to its listener. */
class RecordingPromoListener implements PromoView.PromoViewListener {
    /**
     * Labels in call order; the auto-play entry carries its flag, as in "autoPlay true".
     */
    final List<String> calls = new ArrayList<>();
    final List<PromoCard> selected = new ArrayList<>();

    @Override public void onVideoCompleted() { calls.add("videoCompleted"); }
    @Override public void onPlayClicked() { calls.add("play"); }
    @Override public void onPauseClicked() { calls.add("pause"); }
    @Override public void onCloseClicked() { calls.add("close"); }
    @Override public void onBannerClicked() { calls.add("banner"); }
    @Override public void onCardSelected(PromoCard card) { selected.add(card); }
    @Override public void onCardsLoaded(List<PromoCard> promoCards) { }
    @Override public void onAutoPlayChanged(boolean isAutoPlay) { calls.add("autoPlay " + isAutoPlay); }
    @Override public void onSoundClicked() { calls.add("sound"); }
    @Override public void onAudioFocusChange(int focusChange) { }
    /**
     * The message is dropped; only the fact of an error is recorded.
     */
    @Override public void onVideoError(String message) { calls.add("error"); }
    @Override public void onVideoSizeChanged(float width, float height) { }
    @Override public void onVideoStarted() { }
    @Override public void onVideoResumed() { }
    @Override public void onVideoPaused() { }
    @Override public void onVideoLoaded() { }
    @Override public void onVideoStopped() { }
    @Override public void onVolumeChanged(float volume) { }
}
