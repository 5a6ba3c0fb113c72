/*
 * Builds a vertical column of a black title of at most two lines, a dark grey description and a
 * single-line button, all centred horizontally. setScreenSize sets the padding from the screen's
 * shorter side. setBanner fills the texts and the button colours from an InterstitialPromoBanner.
 * setClickListeners decides which of the three children, and the panel itself, pass taps to one
 * listener. The three calls are independent of each other and may be repeated.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.InterstitialPromoBanner;

/**
 * The portrait text panel of a promo: title, description and the call-to-action button.
 */
public class VerticalPromoView extends LinearLayout {
    /**
     * Converts dp to pixels for the padding and for the button's corner radius.
     */
    @NonNull
    private final ViewHelper viewHelper;
    /**
     * Picks the larger text sizes and keeps the 16 dp padding on any screen size.
     */
    private final boolean isTablet;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final Button ctaButton;

    public VerticalPromoView(@NonNull Context context, @NonNull ViewHelper viewHelper, boolean isTablet) {
        super(context);
        this.viewHelper = viewHelper;
        this.isTablet = isTablet;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(isTablet ? 26 : 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.DKGRAY);
        descriptionView.setTextSize(isTablet ? 20 : 16);
        descriptionView.setGravity(Gravity.CENTER);
        ctaButton = new Button(context);
        // A null transformation shows the call-to-action text exactly as the banner gives it,
        // rather than transformed by the theme, for example into capitals.
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The button wraps its text and is centred by the layout's horizontal gravity, while the
        // two texts span the full width.
        addView(ctaButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Small screens get half the padding of larger ones. */
    public void setScreenSize(int width, int height) {
        // Example at density 2 with a 600 by 1000 px phone screen: 600 is below dpToPx(360) = 720,
        // so the padding is dpToPx(8) = 16 px. A tablet always gets dpToPx(16). The comparison is
        // made in pixels, so width and height must be given in pixels.
        int padding = viewHelper.dpToPx(Math.min(width, height) < viewHelper.dpToPx(360) && !isTablet ? 8 : 16);
        setPadding(padding, padding, padding, padding);
    }

    public void setBanner(@NonNull InterstitialPromoBanner banner) {
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        ctaButton.setText(banner.getCtaText());
        ctaButton.setTextColor(banner.getCtaButtonTextColor());
        // The button gets 2 dp rounded corners and shows the touch colour while pressed.
        ViewHelper.applyButtonBackground(ctaButton, banner.getCtaButtonColor(), banner.getCtaButtonTouchColor(),
                viewHelper.dpToPx(2));
    }

    /**
     * bannerClickable makes every child and the panel forward taps. Otherwise each child forwards
     * only when its own flag is set. A null listener clears all four.
     */
    public void setClickListeners(@NonNull ClickArea area, @Nullable View.OnClickListener listener) {
        titleView.setOnClickListener(area.titleClickable || area.bannerClickable ? listener : null);
        descriptionView.setOnClickListener(area.descriptionClickable || area.bannerClickable ? listener : null);
        ctaButton.setOnClickListener(area.ctaClickable || area.bannerClickable ? listener : null);
        setOnClickListener(area.bannerClickable ? listener : null);
    }
}
