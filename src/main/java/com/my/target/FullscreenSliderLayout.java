/*
 * Builds a full-screen slider: a frame holding a slider card, a dot indicator pinned to the
 * bottom, and a close button, all children of this RelativeLayout. populate fills them from a
 * PromoSection and a banner list, selectBanner moves the active dot, and the listener setters
 * forward clicks to the close button and the card. onMeasure chooses portrait or landscape from
 * the measure spec's aspect and reapplies margins only when that choice changes. The static block,
 * constructor and methods first check DexBridge.isSDKEnabled and wrap their work in StartTimeStats
 * start and stop calls. When the check fails, the constructor leaves the views unset and onMeasure
 * reports a 0 by 0 size.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.resources.ImageResources;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class FullscreenSliderLayout extends RelativeLayout
{

    /**
     * View ids are generated once per class load and stay 0 if the SDK check fails at that moment.
     */
    private static int closeButtonId;
    private static int pagerId;
    private static int sliderCardId;
    @NonNull
    private FrameLayout sliderContainer;
    @NonNull
    private DotIndicatorView bannerPager;
    @NonNull
    private SliderCardView sliderCard;
    @NonNull
    private PaddedImageView closeButton;
    @NonNull
    private RelativeLayout.LayoutParams pagerParams;
    @NonNull
    private LayoutParams closeParams;
    @NonNull
    private LayoutParams containerParams;
    @NonNull
    private ViewHelper density;
    /**
     * Starts at 0, which matches neither 1 nor 2, so the first onMeasure always runs
     * setLayoutOrientation. That call is also what first attaches the margin-carrying params to
     * the three child views.
     */
    private int orientation;

    static 
    {
        sliderCardId = 0;
        pagerId = 0;
        closeButtonId = 0;
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats sdkStartTimeStats;

            sdkStartTimeStats = StartTimeStats.getInstance();
            sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;-><clinit>()V");
            sliderCardId = ViewHelper.generateViewId();
            pagerId = ViewHelper.generateViewId();
            closeButtonId = ViewHelper.generateViewId();
            sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;-><clinit>()V");
        }
    }

    /**
     * The StartTimeStats argument only sets this signature apart. The public constructor calls
     * this one and then closes the measurement that was opened here.
     */
    private FullscreenSliderLayout(Context context, StartTimeStats sdkStartTimeStats)
    {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;-><init>(Landroid/content/Context;)V");
        // The layout stays empty when the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ey;-><init>(Landroid/content/Context;)V"))
            return;
        density = ViewHelper.from(context);
        bannerPager = new DotIndicatorView(context);
        closeButton = new PaddedImageView(context);
        sliderContainer = new FrameLayout(context);
        sliderCard = new SliderCardView(context);
        sliderCard.setId(sliderCardId);
        // Wrap-content with no rules, so the close button sits at the top-left corner, offset only
        // by the margins that setLayoutOrientation sets.
        closeParams = new LayoutParams(-2, -2);
        closeButton.setId(closeButtonId);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-1, -1);
        layoutparams.gravity = 0x11;
        sliderCard.setLayoutParams(layoutparams);
        pagerParams = new RelativeLayout.LayoutParams(-2, -2);
        // Centers the dots horizontally and aligns them to the parent's bottom edge.
        pagerParams.addRule(14, -1);
        pagerParams.addRule(12, -1);
        bannerPager.setId(pagerId);
        containerParams = new LayoutParams(-1, -1);
        // Keeps the slider frame above the dot indicator, so the card fills the height the dots
        // leave.
        containerParams.addRule(2, pagerId);
        if(sliderCard != null)
            sliderContainer.addView(sliderCard);
        if(sliderContainer != null)
            addView(sliderContainer);
        if(bannerPager != null)
            addView(bannerPager);
        if(closeButton != null)
            addView(closeButton);
    }

    public FullscreenSliderLayout(Context context)
    {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ey;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Orientation 1 is used when height is at least width; it gets the larger gaps. Orientation 2
     * halves the top gaps and pulls the close button 4dp left and 8dp up.
     */
    private void setLayoutOrientation(int orientation)
    {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;->setLayoutOrientation(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target"))
        {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;->setLayoutOrientation(I)V");
        this.orientation = orientation;
        if(this.orientation == 1)
        {
            pagerParams.setMargins(0, density.dpToPx(12), 0, density.dpToPx(16));
            containerParams.topMargin = density.dpToPx(56);
            closeParams.setMargins(0, 0, 0, 0);
        } else
        {
            pagerParams.setMargins(0, density.dpToPx(6), 0, density.dpToPx(8));
            containerParams.topMargin = density.dpToPx(28);
            closeParams.setMargins(density.dpToPx(-4), density.dpToPx(-8), 0, 0);
        }
        // These params objects are reused, so setting them again makes the new margins take effect
        // on the next layout.
        sliderContainer.setLayoutParams(containerParams);
        bannerPager.setLayoutParams(pagerParams);
        closeButton.setLayoutParams(closeParams);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;->setLayoutOrientation(I)V");
    }

    public final void populate(@NonNull PromoSection section, @NonNull List<Banner> adbannerlist) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;->a(Lcom/my/target/dw;Ljava/util/List;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;->a(Lcom/my/target/dw;Ljava/util/List;)V");
        // Uses the section's close icon only when its bitmap is loaded; otherwise it draws a 36dp
        // icon.
        ImageData imagedata = section.getCloseIcon();
        Bitmap closeIcon;
        if(imagedata != null && imagedata.getBitmap() != null)
        {
            closeButton.setBitmap(imagedata.getBitmap(), true);
        } else
        {
            closeIcon = ImageResources.createCloseIcon(density.dpToPx(36));
            closeButton.setBitmap(closeIcon, false);
        }
        setBackgroundColor(section.getBackgroundColor());
        // Dots appear only for two or more banners; with zero or one banner the indicator is GONE.
        int size = adbannerlist.size();
        if(size > 1)
            bannerPager.setupDots(size, section.getDotColor(), section.getActiveDotColor());
        else
        bannerPager.setVisibility(GONE);
        // The card also gets the background color so its content matches the screen behind it.
        sliderCard.setBanners(adbannerlist, section.getBackgroundColor());
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;->a(Lcom/my/target/dw;Ljava/util/List;)V");
    }

    public final void selectBanner(int index) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;->g(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;->g(I)V");
        // The index goes to the indicator unchanged; no range check is made here.
        bannerPager.setActiveDot(index);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;->g(I)V");
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio;

        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;->onMeasure(II)V");
        // Example: 1080x1920 gives 0.5625, so portrait (1); a square gives 1.0, also portrait. A
        // zero height with a non-zero width gives Infinity, so landscape; both zero give NaN,
        // which fails > 1, so portrait.
        ratio = (float)MeasureSpec.getSize(widthMeasureSpec) / (float)MeasureSpec.getSize(heightMeasureSpec);
        int orientation = ratio > 1.0F ? 2 : 1;
        // The margins must be updated before super.onMeasure so that this pass already uses them.
        if(orientation != this.orientation)
            setLayoutOrientation(orientation);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;->onMeasure(II)V");
    }

    public final void setCloseClickListener(@Nullable View.OnClickListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;->setCloseClickListener(Landroid/view/View$OnClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;->setCloseClickListener(Landroid/view/View$OnClickListener;)V");
        // Attached straight to the close button view.
        closeButton.setOnClickListener(listener);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;->setCloseClickListener(Landroid/view/View$OnClickListener;)V");
    }

    public final void setFSSliderCardListener(@Nullable SliderCardView.SliderCardListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ey;->setFSSliderCardListener(Lcom/my/target/fb$c;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ey;->setFSSliderCardListener(Lcom/my/target/fb$c;)V");
        // Forwarded to the slider card, which owns the card events.
        sliderCard.setSliderCardListener(listener);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ey;->setFSSliderCardListener(Lcom/my/target/fb$c;)V");
    }
}
