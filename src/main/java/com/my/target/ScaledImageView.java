/*
 * Measures an ImageView to the aspect ratio of its image, scaling a width-by-height box to fit
 * inside the available size and the optional max limits. The ratio comes from the placeholder
 * dimensions when both are nonzero, otherwise from the last bitmap passed to setImageBitmap; with
 * neither, ImageView measures as usual. The placeholder and max values only take effect at the
 * next measure pass. Every method checks DexBridge.isSDKEnabled for "com.my.target" and wraps its
 * work in StartTimeStats measurement; when the check fails, the view measures to 0x0 and
 * setImageData and the placeholder setters do nothing.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.my.target.common.models.ImageData;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Custom ImageView that is aware of image bitmap's size and proportions
 * so it's able to scale its size accordingly on demand
 */
@SuppressLint("AppCompatCustomView")
public class ScaledImageView extends ImageView {

    /**
     * Placeholder size, which takes precedence over the bitmap's size in onMeasure but only when
     * both values are nonzero.
     */
    private int placeholderHeight;
    private int placeholderWidth;
    @Nullable
    private Bitmap bitmap;
    /**
     * Caps kept by this class instead of ImageView; zero or below means no cap.
     */
    private int maxHeight;
    private int maxWidth;

    /**
     * Instantiates a new Scaled image view.
     *
     * @param context the context
     */
    public ScaledImageView(Context context) {
        // The helper returns the context unchanged, so it can sit in the super call and start
        // measuring before ImageView's constructor runs.
        super(startConstructionMeasure(context, "Lcom/my/target/bx;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/bx;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Instantiates a new Scaled image view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ScaledImageView(Context context, AttributeSet attrs) {
        super(startConstructionMeasure(context, "Lcom/my/target/bx;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/bx;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    /**
     * Instantiates a new Scaled image view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(startConstructionMeasure(context, "Lcom/my/target/bx;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyle);
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/bx;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    // Logs the call and starts SafeDK's measurement before the ImageView constructor runs
    private static Context startConstructionMeasure(Context context, String constructor) {
        Logger.d("myTarget|SafeDK: Execution> " + constructor);
        Logger.d("myTarget|SafeDK: Execution> " + constructor);
        // The context is returned as is, only so this call can appear inside a super(...) argument
        // list.
        DexBridge.startMeasureIfSDKEnabled("com.my.target|" + constructor);
        return context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->onMeasure(II)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->onMeasure(II)V");
            // MeasureSpec modes are ignored; under UNSPECIFIED the size can be 0, which makes the
            // scale 0 and the result 0 in that direction.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            int bitmapWidth = 0;
            int bitmapHeight = 0;

            // Placeholder values win over the bitmap; setting just one placeholder value falls
            // through to the bitmap.
            if (placeholderHeight != 0 && placeholderWidth != 0) {
                bitmapWidth = placeholderWidth;
                bitmapHeight = placeholderHeight;
            } else if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }

            // Without both dimensions there is no ratio, so ImageView measures as usual.
            if (bitmapWidth == 0 || bitmapHeight == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // we have a placeholder/bitmap with valid dimensions
                final float bitmapProportions = (float) bitmapWidth / (float) bitmapHeight;

                // The caps shrink the available box before the scales are computed; for example, a
                // 1000x800 box with maxHeight 300 becomes 1000x300.
                if (maxHeight > 0) {
                    height = Math.min(maxHeight, height);
                }

                if (maxWidth > 0) {
                    width = Math.min(maxWidth, width);
                }

                // Example: a 1000x800 box and a 400x200 bitmap give hr 2.5, vr 4 and ratio 2; hr
                // is smaller, so the height becomes 1000 / 2 = 500 and the result is 1000x500.
                // With maxHeight 300, vr is 1.5 and wins, and the width becomes 300 * 2 = 600,
                // giving 600x300.
                final float hr = (float) width / (float) bitmapWidth;
                final float vr = (float) height / (float) bitmapHeight;
                final float r = Math.min(hr, vr);

                // at this point we calculated size scales of container comparing to bitmap
                // we will try to produce container size that has proportions of bitmap
                // and is shrinked by the least of obtained scales
                if (r == hr && bitmapProportions > 0) {
                    height = (int) ((float) width / bitmapProportions);
                } else {
                    width = (int) ((float) height * bitmapProportions);
                }

                setMeasuredDimension(width, height);
            }
            instance.stopMeasure("Lcom/my/target/bx;->onMeasure(II)V");
        } else {
            // When the check fails, ImageView still measures, but the result is replaced with 0x0.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setImageBitmap(@Nullable Bitmap bitmap) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->setImageBitmap(Landroid/graphics/Bitmap;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->setImageBitmap(Landroid/graphics/Bitmap;)V");
            // The bitmap is stored for onMeasure, and CENTER_INSIDE with adjusted bounds keeps the
            // drawn image inside the box onMeasure produces.
            setScaleType(ScaleType.CENTER_INSIDE);
            setAdjustViewBounds(true);
            this.bitmap = bitmap;
            super.setImageBitmap(bitmap);
            instance.stopMeasure("Lcom/my/target/bx;->setImageBitmap(Landroid/graphics/Bitmap;)V");
        } else {
            super.setImageBitmap(bitmap);
        }
    }

    /**
     * Sets image data.
     *
     * @param imageData the image data
     */
    public void setImageData(@NonNull ImageData imageData) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->setImageData(Lcom/my/target/common/models/ImageData;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->setImageData(Lcom/my/target/common/models/ImageData;)V");
            // Placeholder dimensions are set before the bitmap, so the size from ImageData, not
            // the bitmap's own, drives the next measure.
            placeholderHeight = imageData.getHeight();
            placeholderWidth = imageData.getWidth();
            setImageBitmap(imageData.getBitmap());
            instance.stopMeasure("Lcom/my/target/bx;->setImageData(Lcom/my/target/common/models/ImageData;)V");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxHeight(int maxHeight) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->setMaxHeight(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->setMaxHeight(I)V");
            // ImageView's own max height is not applied on this path; only this class's onMeasure
            // reads the value.
            this.maxHeight = maxHeight;
            instance.stopMeasure("Lcom/my/target/bx;->setMaxHeight(I)V");
        } else {
            super.setMaxHeight(maxHeight);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->setMaxWidth(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->setMaxWidth(I)V");
            // As with max height, the cap is used only by this class's onMeasure.
            this.maxWidth = maxWidth;
            instance.stopMeasure("Lcom/my/target/bx;->setMaxWidth(I)V");
        } else {
            super.setMaxWidth(maxWidth);
        }
    }

    /**
     * Sets placeholder height.
     *
     * @param placeholderHeight the placeholder height
     */
    public void setPlaceholderHeight(int placeholderHeight) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->setPlaceholderHeight(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->setPlaceholderHeight(I)V");
            // No layout is requested here; the new value counts from the next measure, and only
            // while the width is nonzero too.
            this.placeholderHeight = placeholderHeight;
            instance.stopMeasure("Lcom/my/target/bx;->setPlaceholderHeight(I)V");
        }
    }

    /**
     * Sets placeholder width.
     *
     * @param placeholderWidth the placeholder width
     */
    public void setPlaceholderWidth(int placeholderWidth) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/bx;->setPlaceholderWidth(I)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/bx;->setPlaceholderWidth(I)V");
            // Like the height setter, this only stores the value; both must be nonzero to override
            // the bitmap's size.
            this.placeholderWidth = placeholderWidth;
            instance.stopMeasure("Lcom/my/target/bx;->setPlaceholderWidth(I)V");
        }
    }
}
