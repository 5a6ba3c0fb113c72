/*
 * Shows native ad banners through a flipper of flippers: an outer ViewFlipper holds two inner
 * ViewFlippers, one in front and one in the background, and toggleFlipper swaps which of them is
 * shown. setBanners fills the front inner flipper, and showNextBanner and resetToFirstBanner move
 * within it. setAnimationType installs one shared pair of in and out animations on all three
 * flippers. When the in-animation ends, FlipAnimationListener records the front flipper's
 * displayed index, reports it through OnBannerChangeListener and clears the animating flag. Every
 * public method first asks DexBridge whether the SDK is enabled and times the call; when it is
 * disabled, the method does nothing or returns a fixed default.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.my.target.core.presenters.AnimationTiming;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class BannerFlipperLayout extends FrameLayout {
    /**
     * Set to true by showNextBanner and resetToFirstBanner and cleared only in
     * FlipAnimationListener.onAnimationEnd, so it stays true until an in-animation installed by
     * setAnimationType finishes.
     */
    private boolean animating;
    @NonNull
    private FlipAnimationListener animationListener;
    @Nullable
    private OnBannerChangeListener animationEndListener;
    /**
     * 0 while firstFlipper is in front and 1 while secondFlipper is; it always matches the child
     * that mainFlipper shows, because toggleFlipperInternal changes both together.
     */
    private int currentFlipperIndex;
    /**
     * Index within the front flipper, refreshed only when an in-animation ends, so it lags the
     * flipper during a flip and stays 0 until the first flip finishes.
     */
    private int displayedBannerNumber;
    @NonNull
    private ViewFlipper firstFlipper;
    @NonNull
    private ViewFlipper mainFlipper;
    @NonNull
    private ViewFlipper secondFlipper;

    /**
     * Receives the front flipper's displayed child index each time an in-animation ends.
     */
    public interface OnBannerChangeListener {
        void onBannerShown(int bannerNumber);
    }

    /**
     * Attached only to the in-animation, so each flip reports once even though an out-animation
     * runs alongside it.
     */
    private final class FlipAnimationListener implements Animation.AnimationListener {
        private FlipAnimationListener() {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Read through getCurrentFlipper, so the index comes from whichever inner flipper is
            // in front when the animation ends; this listener also fires when mainFlipper itself
            // animates during toggleFlipper.
            BannerFlipperLayout.this.displayedBannerNumber = BannerFlipperLayout.this.getCurrentFlipper().getDisplayedChild();
            if (BannerFlipperLayout.this.animationEndListener != null) {
                BannerFlipperLayout.this.animationEndListener.onBannerShown(BannerFlipperLayout.this.displayedBannerNumber);
            }
            // Cleared after the callback, so the listener still sees isAnimating return true.
            BannerFlipperLayout.this.animating = false;
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    }

    public BannerFlipperLayout(@NonNull Context context) {
        super(context, null, 0);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;-><init>(Landroid/content/Context;)V");
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/dj;-><init>(Landroid/content/Context;)V");
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;-><init>(Landroid/content/Context;B)V");
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;-><init>(Landroid/content/Context;B)V");
        DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/dj;-><init>(Landroid/content/Context;B)V");
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;-><init>(Landroid/content/Context;C)V");
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;-><init>(Landroid/content/Context;C)V");
        // The flippers are only built while the SDK is enabled; otherwise the layout stays empty
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/dj;-><init>(Landroid/content/Context;C)V")) {
            this.mainFlipper = new ViewFlipper(context);
            this.firstFlipper = new ViewFlipper(context);
            this.secondFlipper = new ViewFlipper(context);
            // firstFlipper becomes child 0 and secondFlipper child 1 of mainFlipper, which matches
            // the two values of currentFlipperIndex.
            this.mainFlipper.addView(this.firstFlipper);
            this.mainFlipper.addView(this.secondFlipper);
            this.currentFlipperIndex = 0;
            addView(this.mainFlipper);
            this.animationListener = new FlipAnimationListener();
        }
        // The three measurements stop in the reverse order of their starts.
        startTimeStats.stopMeasure("Lcom/my/target/dj;-><init>(Landroid/content/Context;C)V");
        startTimeStats.stopMeasure("Lcom/my/target/dj;-><init>(Landroid/content/Context;B)V");
        startTimeStats.stopMeasure("Lcom/my/target/dj;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Swaps the front and background flippers: mainFlipper shows its other child and the index
     * follows, so getCurrentFlipper and getBackgroundFlipper trade results. From index 0, for
     * example, the call shows secondFlipper and sets the index to 1.
     */
    public void toggleFlipperInternal() {
        if (this.currentFlipperIndex == 0) {
            this.mainFlipper.setDisplayedChild(1);
            this.currentFlipperIndex = 1;
            return;
        }
        this.mainFlipper.setDisplayedChild(0);
        this.currentFlipperIndex = 0;
    }

    @NonNull
    public ViewFlipper getCurrentFlipperInternal() {
        if (this.currentFlipperIndex == 0) {
            return this.firstFlipper;
        }
        return this.secondFlipper;
    }

    @NonNull
    public ViewFlipper getBackgroundFlipperInternal() {
        if (this.currentFlipperIndex == 0) {
            return this.secondFlipper;
        }
        return this.firstFlipper;
    }

    /**
     * Replaces every child of the front flipper with the ads' views, in list order, each filling
     * the flipper in both directions (-1 is MATCH_PARENT); null views are skipped. The background
     * flipper is left as it is, so to fill it, call toggleFlipper first.
     */
    public void setBannersInternal(ArrayList<NativeAdView> nativeAdViews) {
        // This goes through the public getCurrentFlipper, so the SDK check applies here as well.
        ViewFlipper flipper = getCurrentFlipper();
        flipper.removeAllViews();
        Iterator it = nativeAdViews.iterator();
        while (it.hasNext()) {
            View nativeAdView = ((NativeAdView) it.next()).getView();
            LayoutParams layoutParams = new LayoutParams(-1, -1);
            if (nativeAdView != null) {
                flipper.addView(nativeAdView, layoutParams);
            }
        }
    }

    public int getDisplayedBannerNumberInternal() {
        return this.displayedBannerNumber;
    }

    /**
     * Type 0 gives a quick fade, type 2 a horizontal slide and any other value the vertical slide
     * from SlideAnimations; the same two Animation instances are given to all three flippers.
     */
    public void setAnimationTypeInternal(int animationType) {
        Animation inAnimation;
        if (animationType == 0) {
            inAnimation = new AlphaAnimation(0.0f, 1.0f);
            inAnimation.setDuration(10);
        } else if (animationType == 2) {
            long slideDuration = AnimationTiming.getAnimationDuration();
            // Mode 2 is Animation.RELATIVE_TO_PARENT: X goes from 1.0 to 0.0 of the parent width,
            // so the incoming view enters from the right edge.
            inAnimation = new TranslateAnimation(2, 1.0f, 2, 0.0f, 2, 0.0f, 2, 0.0f);
            inAnimation.setDuration(slideDuration);
            inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            inAnimation = SlideAnimations.createSlideUpInAnimation(AnimationTiming.getAnimationDuration());
        }
        Animation outAnimation;
        if (animationType == 0) {
            outAnimation = new AlphaAnimation(1.0f, 0.0f);
            // The fade-out starts at 10 ms, when the 10 ms fade-in has ended, and then lasts 10
            // ms.
            outAnimation.setStartOffset(10);
            outAnimation.setDuration(10);
        } else if (animationType == 2) {
            long slideDuration2 = AnimationTiming.getAnimationDuration();
            // X goes from 0 to -1.0 of the parent width, pushing the outgoing view off to the
            // left.
            outAnimation = new TranslateAnimation(2, 0.0f, 2, -1.0f, 2, 0.0f, 2, 0.0f);
            outAnimation.setDuration(slideDuration2);
            outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            outAnimation = SlideAnimations.createSlideUpOutAnimation(AnimationTiming.getAnimationDuration());
        }
        // Only the in-animation carries the listener, so displayedBannerNumber and the animating
        // flag update once per flip, when the incoming view settles.
        inAnimation.setAnimationListener(this.animationListener);
        this.mainFlipper.setInAnimation(inAnimation);
        this.mainFlipper.setOutAnimation(outAnimation);
        this.firstFlipper.setInAnimation(inAnimation);
        this.firstFlipper.setOutAnimation(outAnimation);
        this.secondFlipper.setInAnimation(inAnimation);
        this.secondFlipper.setOutAnimation(outAnimation);
    }

    public void setAnimationEndListenerInternal(@Nullable OnBannerChangeListener listener) {
        this.animationEndListener = listener;
    }

    public boolean isLastBannerInternal() {
        // True when the front flipper shows its last child. An empty flipper compares 0 with -1
        // and gives false.
        if (getCurrentFlipper().getDisplayedChild() == getCurrentFlipper().getChildCount() - 1) {
            return true;
        }
        return false;
    }

    public boolean isAnimatingInternal() {
        return this.animating;
    }

    /**
     * The flag is set before showNext so that isAnimating is true while the flip runs;
     * ViewFlipper.showNext wraps from the last child back to the first.
     */
    public void showNextBannerInternal() {
        this.animating = true;
        getCurrentFlipper().showNext();
    }

    /**
     * Jumps the front flipper back to child 0 and marks a flip in progress, as showNextBanner
     * does.
     */
    public void resetToFirstBannerInternal() {
        this.animating = true;
        getCurrentFlipper().setDisplayedChild(0);
    }

    /**
     * Each public method below follows the same pattern: it logs, stops unless DexBridge reports
     * the SDK as enabled, and otherwise times the matching Internal method with StartTimeStats.
     */
    public final void toggleFlipper() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->K()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->K()V");
            toggleFlipperInternal();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->K()V");
        }
    }

    /**
     * Returns false when the SDK is disabled.
     */
    public final boolean isLastBanner() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->L()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->L()Z");
        boolean isLastBannerInternal = isLastBannerInternal();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->L()Z");
        return isLastBannerInternal;
    }

    public final void showNextBanner() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->M()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->M()V");
            showNextBannerInternal();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->M()V");
        }
    }

    public final void resetToFirstBanner() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->N()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->N()V");
            resetToFirstBannerInternal();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->N()V");
        }
    }

    public final void setBanners(@NonNull ArrayList<NativeAdView> nativeAdViews) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->a(Ljava/util/ArrayList;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->a(Ljava/util/ArrayList;)V");
            setBannersInternal(nativeAdViews);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->a(Ljava/util/ArrayList;)V");
        }
    }

    /**
     * When the SDK is disabled, returns a new ViewFlipper on the application context that is not
     * part of this layout, so nothing done to it shows here.
     */
    @NonNull
    public final ViewFlipper getBackgroundFlipper() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->getBackgroundFlipper()Landroid/widget/ViewFlipper;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new ViewFlipper(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->getBackgroundFlipper()Landroid/widget/ViewFlipper;");
        ViewFlipper backgroundFlipperInternal = getBackgroundFlipperInternal();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->getBackgroundFlipper()Landroid/widget/ViewFlipper;");
        return backgroundFlipperInternal;
    }

    /**
     * Has the same disabled fallback as getBackgroundFlipper. FlipAnimationListener,
     * setBannersInternal and isLastBannerInternal all reach the front flipper through this method.
     */
    @NonNull
    public final ViewFlipper getCurrentFlipper() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->getCurrentFlipper()Landroid/widget/ViewFlipper;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new ViewFlipper(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->getCurrentFlipper()Landroid/widget/ViewFlipper;");
        ViewFlipper currentFlipperInternal = getCurrentFlipperInternal();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->getCurrentFlipper()Landroid/widget/ViewFlipper;");
        return currentFlipperInternal;
    }

    /**
     * Returns 0 when the SDK is disabled.
     */
    public final int getDisplayedBannerNumber() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->getDisplayedBannerNumber()I");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->getDisplayedBannerNumber()I");
        int displayedBannerNumberInternal = getDisplayedBannerNumberInternal();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->getDisplayedBannerNumber()I");
        return displayedBannerNumberInternal;
    }

    public final boolean isAnimating() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->isAnimating()Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->isAnimating()Z");
        boolean isAnimatingInternal = isAnimatingInternal();
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->isAnimating()Z");
        return isAnimatingInternal;
    }

    /**
     * With the SDK disabled, the layout measures itself as 0 by 0 pixels and takes up no space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    public final void setAnimationEndListener(@Nullable OnBannerChangeListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->setAnimationEndListener(Lcom/my/target/dj$a;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->setAnimationEndListener(Lcom/my/target/dj$a;)V");
            setAnimationEndListenerInternal(listener);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->setAnimationEndListener(Lcom/my/target/dj$a;)V");
        }
    }

    /**
     * Does nothing when the SDK is disabled. It must run before showNextBanner or
     * resetToFirstBanner for isAnimating ever to return to false, because only the in-animation it
     * installs clears the flag.
     */
    public final void setAnimationType(int animationType) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/dj;->setAnimationType(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target", "Lcom/my/target/dj;->setAnimationType(I)V");
            setAnimationTypeInternal(animationType);
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/dj;->setAnimationType(I)V");
        }
    }
}
