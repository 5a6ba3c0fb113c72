/*
 * Shows one banner image in a centered, colored container that is scaled to the available width
 * while keeping the bitmap's aspect ratio, with an optional age label on top. setImage stores the
 * bitmap's pixel size and sets the padding. onMeasure turns that size into the container's layout
 * params just before the frame measures, and setAgeRestrictions builds the label on first use,
 * then only updates its text. Each method is gated by DexBridge.isSDKEnabled and timed with
 * StartTimeStats. When the gate fails, the constructor adds no views and onMeasure reports 0 by 0.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@SuppressLint({"ViewConstructor"})
public final class ImageBannerLayout extends FrameLayout {
    @Nullable
    private StrokedTextView ageRestrictionView;
    @NonNull
    private ViewHelper density;
    // Shared with the container as its layout params; onMeasure rewrites its width and height on
    // each pass.
    @NonNull
    private FrameLayout.LayoutParams imageParams;
    @NonNull
    private ImageView imageView;
    @NonNull
    private RelativeLayout imageContainer;
    // Both are 0 until a non-null bitmap is set, and onMeasure falls back to them while imageWidth
    // is 0.
    private int imageHeight;
    private int imageWidth;
    // Both are 8dp; which one applies is decided by the configuration orientation when setImage
    // runs.
    private int landscapePadding;
    private int portraitPadding;

    private ImageBannerLayout(@NonNull final Context context, final int backgroundColor, StartTimeStats sdkStartTimeStats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ez;-><init>(Landroid/content/Context;I)V");
        // The layout stays empty when the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ez;-><init>(Landroid/content/Context;I)V")) {
            return;
        }
        this.density = ViewHelper.from(context);
        this.imageContainer = new RelativeLayout(context);
        this.imageView = new ImageView(this.getContext());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Centers the image in its container.
        layoutParams.addRule(13, -1);
        this.imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the bitmap to the container, so the aspect is kept only because
        // onMeasure sizes the container from the bitmap's ratio.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.landscapePadding = this.density.dpToPx(8);
        this.portraitPadding = this.density.dpToPx(8);
        this.imageParams = new FrameLayout.LayoutParams(-2, -2);
        // Centered in the frame, so any space left after sizing is split evenly around the
        // container.
        this.imageParams.gravity = 17;
        addView(this.imageContainer, this.imageParams);
        this.imageContainer.addView(this.imageView);
        this.imageContainer.setBackgroundColor(backgroundColor);
        // Lets children draw into this frame's padding area rather than being cut at it.
        this.setClipToPadding(false);
        // setElevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            this.imageContainer.setElevation(this.density.dpToPx(4));
        }
    }

    public ImageBannerLayout(@NonNull final Context context, final int backgroundColor) {
        this(context, backgroundColor, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ez;-><init>(Landroid/content/Context;I)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ez;-><init>(Landroid/content/Context;I)V");
    }

    public final void setImage(@Nullable final Bitmap imageBitmap) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ez;->setImage(Landroid/graphics/Bitmap;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ez;->setImage(Landroid/graphics/Bitmap;)V");
        // A null bitmap clears the view but keeps the previous width and height for measuring.
        this.imageView.setImageBitmap(imageBitmap);
        // Configuration orientation 2 is landscape; any other value uses the portrait padding.
        if (this.getResources().getConfiguration().orientation == 2) {
            this.setPadding(this.landscapePadding, this.landscapePadding, this.landscapePadding, this.landscapePadding);
        }
        else {
            this.setPadding(this.portraitPadding, this.portraitPadding, this.portraitPadding, this.portraitPadding);
        }
        if (imageBitmap != null) {
            this.imageWidth = imageBitmap.getWidth();
            this.imageHeight = imageBitmap.getHeight();
        }
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ez;->setImage(Landroid/graphics/Bitmap;)V");
    }

    public final void setAgeRestrictions(@NonNull final String text) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ez;->setAgeRestrictions(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ez;->setAgeRestrictions(Ljava/lang/String;)V");
        // The label is built only once; later calls skip this block and only change the text.
        if (this.ageRestrictionView == null) {
            (this.ageRestrictionView = new StrokedTextView(this.getContext())).setBorder(1, -7829368);
            this.ageRestrictionView.setPadding(this.density.dpToPx(2), 0, 0, 0);
            // Relative params with no alignment rules put the label at the container's top-left,
            // inside 8dp side and 20dp top and bottom margins. Because it is added after the
            // image, it draws over it.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(this.density.dpToPx(8), this.density.dpToPx(20), this.density.dpToPx(8), this.density.dpToPx(20));
            this.ageRestrictionView.setLayoutParams(layoutParams);
            this.ageRestrictionView.setTextColor(-1118482);
            this.ageRestrictionView.setBorderWithRadius(1, -1118482, this.density.dpToPx(3));
            this.ageRestrictionView.setBackgroundColor(1711276032);
            this.imageContainer.addView(this.ageRestrictionView);
        }
        this.ageRestrictionView.setText(text);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ez;->setAgeRestrictions(Ljava/lang/String;)V");
    }

    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ez;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ez;->onMeasure(II)V");
        // Only the width limits the size; the height follows the image ratio.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int scaledWidth = this.imageWidth;
        int scaledHeight = this.imageHeight;
        // Example: spec width 1080 with 16px padding per side gives 1048. A 600x300 image then
        // gives 1048*300/600 = 524, so the container is 1048x524. Without a bitmap, both stay 0
        // and the container gets 0 by 0.
        if (this.imageWidth > 0) {
            scaledHeight = (int)((float)availableWidth * this.imageHeight / this.imageWidth);
            scaledWidth = availableWidth;
        }
        this.imageParams.width = scaledWidth;
        this.imageParams.height = scaledHeight;
        // The params are reapplied before super.onMeasure so the container is measured at the new
        // size in this same pass.
        this.imageContainer.setLayoutParams(this.imageParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ez;->onMeasure(II)V");
    }

    @Override
    protected final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ez;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        StartTimeStats sdkStartTimeStats;

        sdkStartTimeStats = StartTimeStats.getInstance();
        sdkStartTimeStats.startMeasure("com.my.target", "Lcom/my/target/ez;->onLayout(ZIIII)V");
        // Layout is left to FrameLayout; this override only adds the SDK gate and timing.
        super.onLayout(changed, left, top, right, bottom);
        sdkStartTimeStats.stopMeasure("Lcom/my/target/ez;->onLayout(ZIIII)V");
    }
}
