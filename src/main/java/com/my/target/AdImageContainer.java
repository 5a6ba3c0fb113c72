/*
 * Frame layout that holds one centered cached image view and passes bitmaps to it, but only while
 * DexBridge reports the "com.my.target" SDK as enabled. While the SDK is disabled, the container
 * measures as 0x0 and the public setter drops bitmaps. Construction and the public setter are
 * timed with StartTimeStats.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AdImageContainer extends FrameLayout {
    @NonNull
    private CacheImageView imageView;

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Skipping super.onMeasure means the child is never measured and the container takes
            // no space.
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The StartTimeStats argument lets the public constructor run logConstruction before the
     * superclass constructor, since a this(...) call must come first.
     */
    private AdImageContainer(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ed;-><init>(Landroid/content/Context;)V");
        // The image view is only created while the SDK is enabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ed;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        this.imageView = new CacheImageView(context);
        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the image keeps its own size and sits in
        // the middle.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        CacheImageView cacheImageView = this.imageView;
        if (cacheImageView != null) {
            addView(cacheImageView, layoutParams);
        }
    }

    public AdImageContainer(@NonNull Context context) {
        this(context, logConstruction());
        // Ends the timing begun by startMeasureIfSDKEnabled in the delegated constructor.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ed;-><init>(Landroid/content/Context;)V");
    }

    // Logs the constructor call and supplies the stats tracker before delegating
    private static StartTimeStats logConstruction() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ed;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Has no SDK check of its own and needs imageView to exist, which holds only if the SDK was
     * enabled at construction.
     */
    public void setImageBitmapInternal(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    public final void setImageBitmap(@NonNull Bitmap bitmap) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ed;->setImageBitmap(Landroid/graphics/Bitmap;)V");
        // Returns before any timing starts, so a disabled SDK records no measurement.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.my.target", "Lcom/my/target/ed;->setImageBitmap(Landroid/graphics/Bitmap;)V");
        setImageBitmapInternal(bitmap);
        startTimeStats.stopMeasure("Lcom/my/target/ed;->setImageBitmap(Landroid/graphics/Bitmap;)V");
    }
}
