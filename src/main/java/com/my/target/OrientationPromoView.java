/*
 * Switches between two promo layouts by orientation: setLayoutOrientation detaches both children
 * and attaches one. Every public call passes through a wrapper that logs, checks whether the SDK
 * is enabled and times a matching Impl method. The Impl methods copy banner, listener, click area,
 * seek position, mute, pause, resume and reset to both children, start playback only on the
 * attached one, and in several cases do nothing at all. With the SDK disabled, wrappers return a
 * default, fall back to the base class or skip the call, each in its own way, so disabled
 * behaviour differs between methods.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Container view that holds two child views, landscapeView and portraitView, but attaches only
 * one at a time (attachedView). Most calls are forwarded to both children so the detached one
 * keeps the same banner, listener, click area, position and mute state.
 */
public final class OrientationPromoView extends PromoView {

    // view currently attached, chosen by the layout orientation
    @NonNull
    private PromoView attachedView;
    /**
     * Child shown for orientation value 2, an InterstitialCardView.
     */
    @NonNull
    private PromoView landscapeView;
    /**
     * Child shown for every other orientation value, a CarouselPromoView.
     */
    @NonNull
    private PromoView portraitView;

    public OrientationPromoView(@NonNull Context context) {
        // The private constructor logs the same line and runs the SDK gate; this constructor then
        // logs again and calls stopMeasure whether or not the children were made.
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Children are created only when this measurement gate passes. Returning early leaves
     * landscapeView, portraitView and attachedView unset.
     */
    private OrientationPromoView(Context context, StartTimeStats startTimeStats) {
        // The base view is built before the gate, so it exists even when no children are made.
        super(context, 0);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;-><init>(Landroid/content/Context;)V");
        // The public constructor calls stopMeasure with the matching key after this returns, on
        // either path.
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/em;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        // Neither child is added to this container here, so nothing is on screen until
        // setLayoutOrientation runs, even though attachedView already points at portraitView.
        landscapeView = new InterstitialCardView(context);
        portraitView = new CarouselPromoView(context);

        // portraitView is the starting view, the same one setLayoutOrientationImpl picks for any
        // orientation other than 2.
        attachedView = portraitView;

    }

    /**
     * Each public override below follows one pattern: log, skip the work when the SDK is disabled,
     * and time the matching Impl method.
     */
    @Override
    public final void finish() {
        // Logging comes before the enabled check, so even a disabled call leaves a log line.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->finish()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        // startMeasure and stopMeasure take the same key string, so editing one in any wrapper
        // means editing the other.
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->finish()V");
        finishImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->finish()V");
    }

    @Override
    @Nullable
    public final View getCloseButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->getCloseButton()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // When the SDK is disabled this returns a fresh empty View rather than null, so
            // callers still get a non-null result.
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->getCloseButton()Landroid/view/View;");
        // getCloseButtonImpl always returns null, so an enabled SDK gives null here while a
        // disabled one gives a new empty View.
        View result = getCloseButtonImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->getCloseButton()Landroid/view/View;");
        return result;
    }

    @Override
    @NonNull
    public final int[] getNumbersOfCurrentShowingCards() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->getNumbersOfCurrentShowingCards()[I");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // When the SDK is disabled, the base implementation still runs, but its result is
            // replaced by a generated empty array.
            super.getNumbersOfCurrentShowingCards();
            return (int[]) DexBridge.generateEmptyObject("[I");
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->getNumbersOfCurrentShowingCards()[I");
        int[] result = getNumbersOfCurrentShowingCardsImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->getNumbersOfCurrentShowingCards()[I");
        return result;
    }

    @Override
    @Nullable
    public final PaddedImageView getSoundButton() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->getSoundButton()Lcom/my/target/by;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A disabled SDK gets the object from generateEmptyObject, while an enabled one gets
            // null from getSoundButtonImpl.
            return (PaddedImageView) DexBridge.generateEmptyObject("Lcom/my/target/by;");
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->getSoundButton()Lcom/my/target/by;");
        PaddedImageView result = getSoundButtonImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->getSoundButton()Lcom/my/target/by;");
        return result;
    }

    @Override
    public final boolean isPaused() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->isPaused()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Both paths give false, since isPausedImpl always returns false.
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->isPaused()Z");
        boolean result = isPausedImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->isPaused()Z");
        return result;
    }

    @Override
    public final boolean isPlaying() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->isPlaying()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // As with isPaused, both paths give false.
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->isPlaying()Z");
        boolean result = isPlayingImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->isPlaying()Z");
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the other wrappers there is no log line or timing here; only the enabled check
        // applies.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A disabled SDK reports a 0x0 size, so the view takes no space in its parent.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final void pause() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->pause()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->pause()V");
        pauseImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->pause()V");
    }

    @Override
    public final void play() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->play()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->play()V");
        playImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->play()V");
    }

    @Override
    public final void resume() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->resume()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->resume()V");
        resumeImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->resume()V");
    }

    @Override
    public final void resetState() {
        // Here the logged and measured key differs from the method's name, as in several wrappers
        // below; the two measure calls must keep the same key.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->G()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->G()V");
        resetStateImpl();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->G()V");
    }

    @Override
    public final void loadBanner(@NonNull InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->b(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->b(Lcom/my/target/core/models/banners/h;)V");
        loadBannerImpl(banner);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->b(Lcom/my/target/core/models/banners/h;)V");
    }

    @Override
    public final void seekTo(int seconds) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->e(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->e(I)V");
        seekToImpl(seconds);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->e(I)V");
    }

    @Override
    public final void setMuted(boolean isMuted) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->f(Z)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->f(Z)V");
        setMutedImpl(isMuted);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->f(Z)V");
    }

    @Override
    public final void setTimeChanged(float seconds) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->setTimeChanged(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->setTimeChanged(F)V");
        setTimeChangedImpl(seconds);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->setTimeChanged(F)V");
    }

    /**
     * Empty, so finish reaches neither the base class nor the children.
     */
    public void finishImpl() {
    }

    @Nullable
    public View getCloseButtonImpl() {
        return null;
    }

    /**
     * Only the attached child is asked, because it is the one on screen.
     */
    @NonNull
    public int[] getNumbersOfCurrentShowingCardsImpl() {
        return attachedView.getNumbersOfCurrentShowingCards();
    }

    @Nullable
    public PaddedImageView getSoundButtonImpl() {
        return null;
    }

    public boolean isPausedImpl() {
        return false;
    }

    public boolean isPlayingImpl() {
        return false;
    }

    /**
     * Empty, so loadBanner gives the banner to neither child; only setBanner reaches them.
     */
    public void loadBannerImpl(InterstitialPromoBanner banner) {
    }

    /**
     * Both children are paused, not just the attached one, so a previously attached child cannot
     * keep playing while detached.
     */
    public void pauseImpl() {
        landscapeView.pause();
        portraitView.pause();
    }

    /**
     * Only the attached child starts playback. The other one receives pause, seek and mute but is
     * never started here.
     */
    public void playImpl() {
        attachedView.play();
    }

    /**
     * Unlike play, resume reaches both children, so the detached one resumes too.
     */
    public void resumeImpl() {
        landscapeView.resume();
        portraitView.resume();
    }

    public void resetStateImpl() {
        // Reset runs on the portrait child first, the reverse of the order used by pause, resume,
        // seek and mute.
        portraitView.resetState();
        landscapeView.resetState();
    }

    /**
     * The position goes to both children, so switching orientation later shows the same point.
     */
    public void seekToImpl(int seconds) {
        landscapeView.seekTo(seconds);
        portraitView.seekTo(seconds);
    }

    /**
     * Both children get the mute state, so whichever is attached later plays with the same
     * setting.
     */
    public void setMutedImpl(boolean isMuted) {
        landscapeView.setMuted(isMuted);
        portraitView.setMuted(isMuted);
    }

    /**
     * Empty, so a time change reaches neither the base class nor the children.
     */
    public void setTimeChangedImpl(float seconds) {
    }

    @Override
    public final void setBanner(@NonNull InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Even when the SDK is disabled, the base class keeps the banner. The same holds for
            // the listener and the orientation below.
            super.setBanner(banner);
        } else {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->setBanner(Lcom/my/target/core/models/banners/h;)V");
            setBannerImpl(banner);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        }
    }

    /**
     * The base class is updated first, then both children, so either child can be attached later
     * with the banner already set.
     */
    public void setBannerImpl(InterstitialPromoBanner banner) {
        super.setBanner(banner);

        portraitView.setBanner(banner);
        landscapeView.setBanner(banner);
    }

    @Override
    public final void setClickArea(@NonNull ClickArea clickArea) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->setClickArea(Lcom/my/target/af;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Unlike setBanner, the listener and the orientation, a disabled SDK drops the click
            // area entirely, with no fallback to the base class.
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->setClickArea(Lcom/my/target/af;)V");
        setClickAreaImpl(clickArea);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->setClickArea(Lcom/my/target/af;)V");
    }

    public void setClickAreaImpl(ClickArea clickArea) {
        // clickArea must be non-null. describe() is called on it before either child is reached.
        Tracer.d("Apply click area " + clickArea.describe() + " to view");
        landscapeView.setClickArea(clickArea);
        portraitView.setClickArea(clickArea);
    }

    @Override
    public final void setInterstitialPromoViewListener(@Nullable PromoView.PromoViewListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.setInterstitialPromoViewListener(listener);
        } else {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
            setInterstitialPromoViewListenerImpl(listener);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->setInterstitialPromoViewListener(Lcom/my/target/ee$b;)V");
        }
    }

    public void setInterstitialPromoViewListenerImpl(PromoView.PromoViewListener listener) {
        // The base class keeps the listener too, before either child, just as setBannerImpl does
        // with the banner.
        super.setInterstitialPromoViewListener(listener);

        landscapeView.setInterstitialPromoViewListener(listener);
        portraitView.setInterstitialPromoViewListener(listener);
    }

    @Override
    protected final void setLayoutOrientation(int layoutOrientation) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/em;->setLayoutOrientation(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // When disabled, only the base class stores the orientation; the children are neither
            // detached nor attached, so what is on screen stays as it was.
            super.setLayoutOrientation(layoutOrientation);
        } else {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/em;->setLayoutOrientation(I)V");
            setLayoutOrientationImpl(layoutOrientation);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/em;->setLayoutOrientation(I)V");
        }
    }

    protected void setLayoutOrientationImpl(int layoutOrientation) {
        // The base class receives the orientation before any child is moved.
        super.setLayoutOrientation(layoutOrientation);

        // Both children are detached before one is re-added, because addView throws when the view
        // already has a parent. This also clears a child attached by an earlier call. Each parent
        // is cast to ViewGroup, so it must be one.
        ViewParent firstParent = landscapeView.getParent();
        if (firstParent != null) {
            ((ViewGroup) firstParent).removeView(landscapeView);
        }
        ViewParent secondParent = portraitView.getParent();
        if (secondParent != null) {
            ((ViewGroup) secondParent).removeView(portraitView);
        }
        // The value 2 selects landscapeView. Every other value, including 0, selects portraitView.
        if (layoutOrientation == 2) {
            // Calling with 1 after 2 switches back to portraitView; calling twice with the same
            // value removes and re-adds the same child.
            attachedView = landscapeView;
        } else {
            attachedView = portraitView;
        }
        PromoView view = attachedView;
        // The chosen child fills this container in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // attachedView is null only when the constructor returned before creating the children. In
        // that case nothing is attached.
        if (view != null) {
            // Of the two children, exactly one is then in this container. With value 2 after
            // portrait had been attached, portraitView is removed and landscapeView added, and
            // playImpl and getNumbersOfCurrentShowingCardsImpl now reach landscapeView.
            addView(view, params);
        }
    }
}
