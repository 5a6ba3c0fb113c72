/*
 * Builds the vertical slide pair used by BannerFlipperLayout's default animation type: the
 * incoming view rises from below while the outgoing view moves up and out, both over the given
 * duration with accelerate-decelerate easing.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideAnimations {
    @NonNull
    public static Animation createSlideUpInAnimation(long duration) {
        // Mode 2 is RELATIVE_TO_PARENT; Y goes from 1.0 to 0.0 of the parent height, so the view
        // starts one full height below its place.
        Animation slideUpInAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f);
        slideUpInAnimation.setDuration(duration);
        slideUpInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return slideUpInAnimation;
    }

    @NonNull
    public static Animation createSlideUpOutAnimation(long duration) {
        // Y goes from 0 to -1.0 of the parent height, moving the view one full height up and off
        // the top.
        Animation slideUpOutAnimation = new TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, -1.0f);
        slideUpOutAnimation.setDuration(duration);
        slideUpOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return slideUpOutAnimation;
    }
}
