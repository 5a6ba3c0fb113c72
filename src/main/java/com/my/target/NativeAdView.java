/*
 * Describes a native ad view: its root view, the text, image, button and rating views that show
 * the ad's parts, and calls to size it, attach click handling per ClickArea, set a PromoListener,
 * and start, stop and unregister it.
 */
package com.my.target;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public interface NativeAdView {
    void unregisterView();

    boolean isReady();

    @NonNull
    TextView getDomainTextView();

    @NonNull
    StrokedTextView getAgeRestrictionsView();

    @Nullable
    TextView getDescriptionTextView();

    @NonNull
    ScaledImageView getIconImage();

    @NonNull
    Button getCtaButton();

    @NonNull
    TextView getRatingTextView();

    @NonNull
    TextView getTitleTextView();

    /**
     * BannerFlipperLayout.setBanners adds this view to its front flipper, filling the flipper in
     * both directions.
     */
    @NonNull
    View getView();

    @Nullable
    ScaledImageView getMainImage();

    @Nullable
    TextView getDisclaimerTextView();

    @NonNull
    StarRatingView getStarsRatingView();

    void setPromoListener(@NonNull PromoListener listener);

    void setDimensions(int width, int height);

    @Nullable
    ScaledImageView getBannerImage();

    void registerClickHandler(@NonNull ClickArea clickArea, boolean clickable, @NonNull View.OnClickListener onClickListener);

    void start();

    void stop();
}
