/*
 * Frame layout that shows a single centered image view and lets callers replace its bitmap, with
 * each step gated and timed through the SafeDK hooks. The public constructor delegates to the
 * private one, which builds the child view, and then closes the measurement with stopMeasure.
 * setImageBitmap forwards to applyImageBitmap only while the SDK reports the package enabled.
 * onMeasure collapses the frame to zero size when it does not.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * ImageFrame related ViewGroup
 */
public final class BannerImageFrame extends FrameLayout {

    @NonNull
    private ScaledImageView imageView;

    private BannerImageFrame(Context context, StartTimeStats analytics_start) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cu;-><init>(Landroid/content/Context;)V");
        // A false result returns before the image view is created or added, which leaves the frame
        // with no child.
        if(!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/cu;-><init>(Landroid/content/Context;)V"))
            return;

        // init imageView
        imageView = new ScaledImageView(context);
        // WRAP_CONTENT with CENTER gravity keeps the image at its own measured size and centers it
        // in the frame instead of stretching it to fill.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        if (imageView != null) {
            addView(imageView, layoutParams);
        }

    }

    public void applyImageBitmap(Bitmap bitmap) {
        // Does no enabled check or timing, unlike setImageBitmap, and relies on the child view
        // built in the constructor.
        imageView.setImageBitmap(bitmap);
    }

    public BannerImageFrame(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cu;-><init>(Landroid/content/Context;)V");
        // Closes the measurement under the same signature string used by the delegated
        // constructor; it runs even when that constructor returned early.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/cu;-><init>(Landroid/content/Context;)V");
    }

    /**
     * @param imageBitmap -           {@link Bitmap} for settings to ImageView
     */
    public final void setImageBitmap(@Nullable Bitmap imageBitmap) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/cu;->setImageBitmap(Landroid/graphics/Bitmap;)V");
        // When disabled, the call is ignored and the currently shown bitmap stays.
        if(!DexBridge.isSDKEnabled("com.my.target"))
            return;

        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/cu;->setImageBitmap(Landroid/graphics/Bitmap;)V");
        applyImageBitmap(imageBitmap);
        instance.stopMeasure("Lcom/my/target/cu;->setImageBitmap(Landroid/graphics/Bitmap;)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if(!DexBridge.isSDKEnabled("com.my.target"))
        {
            // Reporting 0 by 0 keeps the frame out of layout while disabled; a size must still be
            // set because onMeasure is required to report one.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
