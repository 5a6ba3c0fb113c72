/*
 * Builds view animations from ObjectAnimator and AnimatorSet: scale makes a matched X and Y scale
 * set, and start attaches the optional listener and starts the animation. Scale and rotation
 * effects turn around the view's pivot, which pop in and pop out move to a screen point and
 * stand-up moves to the bottom center, so these calls leave the pivot changed. Translation effects
 * set TRANSLATION_Y, which adds to the laid-out position and stays in place after they end;
 * getToVisibleAnimation alone returns its set unstarted.
 */
package com.dorlebex.sdk.api.general.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;

/**
 * The SDK's view animations. Every animation reports its end to the given listener, which may be
 * null.
 */
public class GenAnimator {

    /**
     * Press depth: the view shrinks to 85% of its size and back.
     */
    private static final float CLICK_SCALE = 0.85f;

    public interface ViewAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private static void start(Animator animator, Animator.AnimatorListener listener) {
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * Both axes share one range, so the aspect ratio holds; the set is returned unstarted and
     * without a duration.
     */
    private static AnimatorSet scale(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        return set;
    }

    /**
     * Presses the view in and out, half of the duration each way.
     */
    public static void clickItemAnimation(View view, int durationMillis, final ViewAnimationListener listener) {
        AnimatorSet press = scale(view, 1f, CLICK_SCALE);
        AnimatorSet release = scale(view, CLICK_SCALE, 1f);
        AnimatorSet click = new AnimatorSet();
        click.playSequentially(press, release);
        // An AnimatorSet's duration applies to each child, so press and release each take half;
        // integer division means 301 ms gives 150 ms each, 300 ms in all.
        click.setDuration(durationMillis / 2);
        // The adapter passes start and end on to the view listener; with no listener, no adapter
        // is attached.
        start(click, listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }

    public static void playClickAnimation(View view, Animator.AnimatorListener listener) {
        AnimatorSet click = new AnimatorSet();
        click.playSequentially(scale(view, 1f, CLICK_SCALE), scale(view, CLICK_SCALE, 1f));
        // 50 ms per half, so a click lasts 100 ms.
        click.setDuration(50);
        start(click, listener);
    }

    /**
     * Grows the view from nothing to its full size.
     */
    public static void playGrowAnimation(View view, long durationMillis, long delayMillis, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        AnimatorSet grow = scale(view, 0f, 1f);
        grow.setDuration(durationMillis);
        grow.setStartDelay(delayMillis);
        // With no interpolator given, overshoot makes the view swell past full size before it
        // settles.
        grow.setInterpolator(interpolator != null ? interpolator : new OvershootInterpolator());
        start(grow, listener);
    }

    /**
     * Fades the view in; callers add their own listener to the returned set.
     */
    public static AnimatorSet getToVisibleAnimation(View view, TimeInterpolator interpolator, long durationMillis) {
        AnimatorSet set = new AnimatorSet();
        // Alpha goes from 0 to 1; the view's visibility is not touched.
        set.play(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(durationMillis);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        return set;
    }

    /**
     * Slides a top bar down into place from height pixels above it.
     */
    public static void showTopBar(View view, int height, int durationMillis, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -height, 0f);
        animator.setDuration(durationMillis);
        // Passing a null interpolator here gives linear motion.
        animator.setInterpolator(interpolator);
        start(animator, listener);
    }

    /**
     * Slides a top bar to the given offset, e.g. minus its height to move it out at the top.
     */
    public static void hideTopBar(View view, int offset, int durationMillis, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        // Starting from 0 means a bar that was already moved jumps back to its place before
        // sliding to offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, offset);
        animator.setDuration(durationMillis);
        animator.setInterpolator(interpolator);
        start(animator, listener);
    }

    /**
     * Drops the view in from above its place with a bounce.
     */
    public static void playDropAnimation(View view, Animator.AnimatorListener listener) {
        // The start offset is the view's top plus its height, e.g. y 200 and height 100 give -300,
        // so the view begins just above its parent's top edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -(view.getY() + view.getHeight()), 0f);
        animator.setDuration(600);
        animator.setInterpolator(new BounceInterpolator());
        start(animator, listener);
    }

    /**
     * Tips the view back and lets it stand up again, as a button press.
     */
    public static void playStandUpAnimation(View view, Animator.AnimatorListener listener) {
        view.setPivotX(view.getWidth() / 2f);
        // Pivot at the bottom middle, so the view tips around its lower edge, 0 to 60 degrees and
        // back in 300 ms.
        view.setPivotY(view.getHeight());
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION_X, 0f, 60f, 0f);
        animator.setDuration(300);
        start(animator, listener);
    }

    /**
     * Pops the view in, growing from the given screen point {x, y}.
     */
    public static void playPopInFromRightTop(View view, int[] screenPoint, Animator.AnimatorListener listener) {
        setPivotAt(view, screenPoint);
        AnimatorSet pop = scale(view, 0f, 1f);
        pop.setDuration(300);
        pop.setInterpolator(new DecelerateInterpolator());
        start(pop, listener);
    }

    /**
     * Shrinks the view into the given screen point {x, y}.
     */
    public static void playPopOutToRightTop(View view, int[] screenPoint, Animator.AnimatorListener listener) {
        setPivotAt(view, screenPoint);
        AnimatorSet pop = scale(view, 1f, 0f);
        pop.setDuration(250);
        pop.setInterpolator(new AccelerateInterpolator());
        start(pop, listener);
    }

    private static void setPivotAt(View view, int[] screenPoint) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Pivot coordinates are view-local: the screen point minus the view's top-left corner on
        // screen, e.g. point (972, 100) on a view at (140, 60) gives pivot (832, 40).
        view.setPivotX(screenPoint[0] - location[0]);
        view.setPivotY(screenPoint[1] - location[1]);
    }

    /**
     * Moves the panel container so that only its handle stays in view: down for a bottom panel,
     * up for a top one, by the height of the inner container.
     */
    public static void closePanelView(View container, long durationMillis, View innerContainer, PANEL_TYPE panelType, Animator.AnimatorListener listener) {
        // Only the end value is given, so the move starts from the current translation; e.g. an
        // inner container 200 px high sends a bottom panel to +200 and a top one to -200.
        float offset = panelType == PANEL_TYPE.TOP ? -innerContainer.getHeight() : innerContainer.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, offset);
        animator.setDuration(durationMillis);
        start(animator, listener);
    }

    /**
     * Moves the panel container back into its place, so that the whole panel shows.
     */
    public static void openPanelView(View container, long durationMillis, Animator.AnimatorListener listener) {
        // Returning to 0 undoes whatever offset closePanelView applied.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, View.TRANSLATION_Y, 0f);
        animator.setDuration(durationMillis);
        start(animator, listener);
    }

    /**
     * The handle's answer to the panel opening: a short pulse.
     */
    public static void animateHandleOpen(View handle, Animator.AnimatorListener listener) {
        pulse(handle, listener);
    }

    /**
     * The handle's answer to the panel closing: a short pulse.
     */
    public static void animateHandleClose(View handle, Animator.AnimatorListener listener) {
        pulse(handle, listener);
    }

    private static void pulse(View view, Animator.AnimatorListener listener) {
        AnimatorSet pulse = new AnimatorSet();
        pulse.playSequentially(scale(view, 1f, 1.1f), scale(view, 1.1f, 1f));
        // 150 ms per half, up to 110% and back, 300 ms in all.
        pulse.setDuration(150);
        start(pulse, listener);
    }
}
