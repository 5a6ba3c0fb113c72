/*
 * Click feedback that scales a view down and back up, built from nested animator sets.
 */
package com.dorlebex.sdk.api.general.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SdkAnimationsUtils {

    private static final float CLICK_SCALE = 0.9f;

    /**
     * Presses the view in (shrinks it) over pressMillis, then releases it back to full size over
     * releaseMillis. The listener gets the events of the whole animation.
     */
    public static void animateClick(View view, Animator.AnimatorListener listener, int pressMillis, int releaseMillis) {
        AnimatorSet press = new AnimatorSet();
        press.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, CLICK_SCALE),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, CLICK_SCALE));
        press.setDuration(pressMillis);

        AnimatorSet release = new AnimatorSet();
        release.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, CLICK_SCALE, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, CLICK_SCALE, 1f));
        release.setDuration(releaseMillis);

        AnimatorSet click = new AnimatorSet();
        // Played in sequence, the release starts when the press ends; for example, 80 and 120
        // milliseconds give a 200 millisecond click. A listener on this outer set gets start at
        // the press and end after the release.
        click.playSequentially(press, release);
        if (listener != null) {
            click.addListener(listener);
        }
        click.start();
    }
}
