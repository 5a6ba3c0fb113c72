/*
 * Shows a parental lock button in one of two states, active or inactive. If both given image files
 * exist, it shows the file that matches the state, loaded through Picasso. Otherwise it draws a
 * lock shape on the canvas with three paints, and that shape is scaled to the view size.
 * Construction runs initView, which checks that the files exist, fixes the view size, builds the
 * paints and rects, and attaches a click handler. setIsLockActive changes the state and calls
 * invalidate, so the next onDraw redraws or reloads. Each wrapper method logs, returns early
 * unless DexBridge reports the SDK enabled, and brackets its Impl method with a StartTimeStats
 * start/stop measure.
 */
package com.dorlebex.sdk.api.ui_views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.KIDOZFilesBridge;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ParentalLockButton extends ImageView  {

    /**
     * Told when a click begins and, after the click animation ends, when it ends. It may be null,
     * and every call site checks for null first.
     */
    private ParentalLockButtonListener mParentalLockButtonListener;

    /**
     * Used for every light part of the drawn lock; for a short time in onDraw it also carries a
     * shadow layer.
     */
    private Paint mWhitePaint;
    private Paint mBluePaint;
    private Paint mOrangePaint;

    /**
     * The rounded lock body. It is built once from mWidth and mHeight, so it does not follow later
     * size changes.
     */
    private RectF mRectF;
    /**
     * The open shackle piece, drawn rotated only when the lock is inactive.
     */
    private RectF mLockOpenRectF;

    /**
     * Set to 1 in initImageParametersImpl; the click animation and onClickEnd run only for that
     * value.
     */
    private int mAnimationType;

    private File mLockActiveImageFile;
    private File mLockUnActiveImageFile;

    /**
     * Chooses the colour of the drawn lock or which image file is loaded.
     */
    private boolean mIsLockActive;
    /**
     * Set by setIsLockActive and cleared by loadImageImpl once it has asked Picasso for the new
     * image.
     */
    private boolean mIsLockStateChanged;
    /**
     * Fixed once in initViewImpl; true only when both files are non-null and exist. It picks image
     * mode or drawn mode for the whole life of the view.
     */
    private boolean mIsImageFilesExist;

    /**
     * Final pixel size reported by onMeasure and used as the base of every drawing coordinate.
     */
    private int mWidth;
    private int mHeight;

    public interface ParentalLockButtonListener {
        void onClickStarted();
        void onClickEnd();
    }

    /**
     * Public entry point; logConstructorExecution runs as an argument, so its log comes before
     * super(context). The measure stops after the private constructor returns.
     */
    public ParentalLockButton(Context context, File lockActiveImageFile, File lockUnActiveImageFile, ParentalLockButtonListener listener) {
        this(context, lockActiveImageFile, lockUnActiveImageFile, listener, logConstructorExecution());
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;)V");
    }

    private ParentalLockButton(Context context, File lockActiveImageFile, File lockUnActiveImageFile, ParentalLockButtonListener listener, StartTimeStats timeStats) {
        super(context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;)V");
        // If the SDK is disabled, the view is left with no listener, files, paints or size.
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;)V")) {
            return;
        }
mParentalLockButtonListener = listener;
        mLockActiveImageFile = lockActiveImageFile;
        mLockUnActiveImageFile = lockUnActiveImageFile;

        // FIT_XY stretches a loaded image over the full mWidth by mHeight bounds.
        setScaleType(ImageView.ScaleType.FIT_XY);
        // initView must run after the files are stored, because it tests whether they exist.
        initView();
    }

    // Logs the public constructor call before it delegates to the private one
    private static StartTimeStats logConstructorExecution() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Reads the listener for the anonymous click classes; returns null when the SDK is disabled,
     * so callers skip the callback.
     */
    static ParentalLockButtonListener accessListener(ParentalLockButton button) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;)Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;)Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;");
        ParentalLockButtonListener listener = button.mParentalLockButtonListener;
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;)Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton$ParentalLockButtonListener;");
        return listener;
    }

    /**
     * Returns 0 when the SDK is disabled, which turns off the animation and therefore onClickEnd.
     */
    static int accessAnimationType(ParentalLockButton button) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->access$100(Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;)I");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->access$100(Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;)I");
        int animationType = button.mAnimationType;
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->access$100(Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;)I");
        return animationType;
    }
    
        /**
         * With the SDK disabled, only the plain ImageView drawing runs.
         */
        @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->onDraw(Landroid/graphics/Canvas;)V");
safedk_ParentalLockButton_onDraw(canvas);
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->onDraw(Landroid/graphics/Canvas;)V");
}
    /**
     * Coordinates are fractions of mWidth and mHeight, so the shape scales with the view. For
     * example, at 356x256 the first bar starts near x=38. Circle radii scale only with mHeight.
     */
    protected void safedk_ParentalLockButton_onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In drawn mode nothing is loaded from disk; in image mode, drawing the shape is skipped.
        if (!mIsImageFilesExist) {
            canvas.drawRect(mWidth * 0.10674157f, mHeight * 0.0f, mWidth * 0.11797753f, mHeight * 0.6397059f, mWhitePaint);
            canvas.drawRect(mWidth * 0.83707863f, mHeight * 0.0f, mWidth * 0.8483146f, mHeight * 0.45588234f, mWhitePaint);

            canvas.drawCircle(mWidth * 0.76404494f, mHeight * 0.6911765f, mHeight * 0.30882353f, mWhitePaint);
            canvas.drawCircle(mWidth * 0.14606741f, mHeight * 0.8088235f, mHeight * 0.19117647f, mWhitePaint);
            canvas.drawCircle(mWidth * 0.4241573f, mHeight * 0.5477941f, mHeight * 0.3632353f, mWhitePaint);
            canvas.drawRect(mWidth * 0.16292135f, mHeight * 0.8014706f, mWidth * 0.78651685f, mHeight * 1.0f, mWhitePaint);

            // The shadow is set just for the next circle and cleared right after, so other white
            // shapes have no shadow.
            mWhitePaint.setShadowLayer(2.0f, 0, 3, 0xff7c7c7c);
            float x = mWidth * 0.46067417f;
            float y = mHeight * 0.5294118f;
            final float radius = mHeight * 0.30882353f;
            // save/restoreToCount limits the -45 degree rotation to this one circle.
            final int saveCount = canvas.save();

            canvas.rotate(-45.0f, x, y);
            canvas.drawCircle(x, y, radius, mWhitePaint);
            mWhitePaint.setShadowLayer(0, 0, 0, 0);
            canvas.restoreToCount(saveCount);

            // Both branches draw the same ring and bar; only the ring paint differs. The inactive
            // branch also adds the rotated open shackle.
            if (mIsLockActive) {
                canvas.drawCircle(mWidth * 0.46348315f, mHeight * 0.44485295f, mHeight * 0.121323526f, mBluePaint);
                canvas.drawCircle(mWidth * 0.46348315f, mHeight * 0.44485295f, mHeight * 0.067647055f, mWhitePaint);

                canvas.drawRect(mWidth * 0.41011235f, mHeight * 0.45588234f, mWidth * 0.51123595f, mHeight * 0.5882353f, mWhitePaint);
            } else {
                canvas.drawCircle(mWidth * 0.46348315f, mHeight * 0.44485295f, mHeight * 0.121323526f, mOrangePaint);
                canvas.drawCircle(mWidth * 0.46348315f, mHeight * 0.44485295f, mHeight * 0.067647055f, mWhitePaint);

                canvas.drawRect(mWidth * 0.41011235f, mHeight * 0.45588234f, mWidth * 0.51123595f, mHeight * 0.5882353f, mWhitePaint);

                // The shackle rotates about this point, using the same save/restore pattern as the
                // shadowed circle.
                float xLockOpen = mWidth * 0.55898875f;
                float yLockOpen = mHeight * 0.44485295f;

                final int saveCountLockOpen = canvas.save();

                canvas.rotate(-45.0f, xLockOpen, yLockOpen);
                canvas.drawRect(mLockOpenRectF, mWhitePaint);

                canvas.restoreToCount(saveCountLockOpen);
            }
            // Drawn after the state branch, so the body covers parts of the ring and shackle. Then
            // the keyhole goes on top.
            canvas.drawRoundRect(mRectF, mWidth * 0.02247191f, mWidth * 0.02247191f, mBluePaint);
            canvas.drawCircle(mWidth * 0.46348315f, mHeight * 0.55514705f, mHeight * 0.033088237f, mWhitePaint);
            canvas.drawRect(mWidth * 0.4550562f, mHeight * 0.5735294f, mWidth * 0.47191012f, mHeight * 0.6397059f, mWhitePaint);
        } else {
            // Runs on every draw in image mode, but loadImageImpl starts a Picasso request only
            // when needed.
            loadImage();
        }
    }

    
    /**
     * Safe to call before layout; invalidate schedules the onDraw that shows the new state.
     */
    public void setIsLockActive(boolean isLockActive) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->setIsLockActive(Z)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->setIsLockActive(Z)V");
safedk_ParentalLockButton_setIsLockActive(isLockActive);
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->setIsLockActive(Z)V");
}
    /**
     * The change flag makes image mode reload even when a drawable is already set.
     */
    public void safedk_ParentalLockButton_setIsLockActive(boolean isLockActive) {
        mIsLockStateChanged = true;
        mIsLockActive = isLockActive;
        invalidate();
    }

    
    /**
     * With the SDK disabled, the view measures as 0x0 whatever the parent asks.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->onMeasure(II)V");
safedk_ParentalLockButton_onMeasure(widthMeasureSpec, heightMeasureSpec);
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->onMeasure(II)V");
}
    /**
     * Ignores both measure specs and always asks for the fixed size from initImageParametersImpl.
     */
    protected void safedk_ParentalLockButton_onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    
    private void initView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initView()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initView()V");
initViewImpl();
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initView()V");
}
    /**
     * Order matters: the file check decides the size, the size feeds the rects, and the paints
     * must exist before any drawing.
     */
    private void initViewImpl() {
        // Evaluation short-circuits: the active file must be non-null and exist before the
        // inactive file is checked.
        mIsImageFilesExist = (mLockActiveImageFile != null
                && KIDOZFilesBridge.fileExists(mLockActiveImageFile)
                && mLockUnActiveImageFile != null
                && KIDOZFilesBridge.fileExists(mLockUnActiveImageFile));

        initImageParameters();
        initPaints();
        initRectF();
        initOnClickAnimation();
    }

    
    private void initImageParameters() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initImageParameters()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initImageParameters()V");
initImageParametersImpl();
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initImageParameters()V");
}
    /**
     * Size in pixels is the base size times the screen scale factor. For example, the default
     * 178x128 at factor 2 becomes 356x256. A 200x100 image at factor 1.5 becomes 300x150.
     */
    private void initImageParametersImpl() {
        float scaleFactor = ScreenUtils.getScaleFactor(getContext());

        mWidth = 178;
        mHeight = 128;
        mAnimationType = 1;

        // Only the active image's bounds are read, so both images are shown at that image's size.
        if (mIsImageFilesExist) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Set inJustDecodeBounds to true
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mLockActiveImageFile.getAbsolutePath(), options);
            mWidth = options.outWidth;
            mHeight = options.outHeight;
        }

        // The cast to int truncates, so 178 times 1.33 gives 236, not 237.
        mWidth = (int) (mWidth * scaleFactor);
        mHeight = (int) (mHeight * scaleFactor);
    }

    
    private void initRectF() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initRectF()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initRectF()V");
initRectFImpl();
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initRectF()V");
}
    /**
     * Must run after initImageParameters; with a zero size, both rects collapse to a point.
     */
    private void initRectFImpl() {
        mRectF = new RectF(mWidth * 0.3539326f, mHeight * 0.47058824f, mWidth * 0.5730337f, mHeight * 0.6838235f);
        mLockOpenRectF = new RectF(mWidth * 0.5168539f, mHeight * 0.3897059f, mWidth * 0.6011236f, mHeight * 0.5f);
    }

    
    private void initPaints() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initPaints()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initPaints()V");
initPaintsImpl();
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initPaints()V");
}
    /**
     * FILL_AND_STROKE with the default stroke width fills each shape.
     */
    private void initPaintsImpl() {
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWhitePaint.setColor(Color.parseColor("#ffffff"));

        mBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBluePaint.setColor(Color.parseColor("#04a0e1"));

        mOrangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOrangePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mOrangePaint.setColor(Color.parseColor("#e59024"));

        // Paint for Shadow, must have:
        setLayerType(View.LAYER_TYPE_SOFTWARE, mWhitePaint);
    }

    
    /**
     * Called only from onDraw in image mode.
     */
    private void loadImage() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->loadImage()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->loadImage()V");
loadImageImpl();
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->loadImage()V");
}
    private void loadImageImpl() {
        // Loads on the first draw, when no drawable exists yet, or after a state change. Otherwise
        // redraws reuse the current image.
        if (getDrawable() == null || mIsLockStateChanged) {
            mIsLockStateChanged = false;

            // Each file is checked again here, so a file deleted after construction is skipped.
            // The previous image then stays on screen.
            if (mIsLockActive) {
                if (mLockActiveImageFile != null && KIDOZFilesBridge.fileExists(mLockActiveImageFile)) {
                    safedk_RequestCreator_into(safedk_Picasso_load(PicassoOk.getPicasso(getContext()), mLockActiveImageFile), this);
                }
            } else {
                if (mLockUnActiveImageFile != null && KIDOZFilesBridge.fileExists(mLockUnActiveImageFile)) {
                    safedk_RequestCreator_into(safedk_Picasso_load(PicassoOk.getPicasso(getContext()), mLockUnActiveImageFile), this);
                }
            }
        }
    }

    
    /**
     * Called once from initViewImpl, so this view has one click handler unless a caller replaces
     * it.
     */
    private void initOnClickAnimation() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initOnClickAnimation()V");
        if (!DexBridge.isSDKEnabled("com.dorlebex")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.dorlebex", "Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initOnClickAnimation()V");
initOnClickAnimationImpl();
StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ParentalLockButton;->initOnClickAnimation()V");
}
    /**
     * onClickStarted fires at once. onClickEnd fires only from the animation's end callback, so a
     * cancelled animation gives no end event.
     */
    private void initOnClickAnimationImpl() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accessListener(ParentalLockButton.this) != null) {
                    accessListener(ParentalLockButton.this).onClickStarted();
                }
                // With any other animation type, or with the SDK disabled, no animation plays and
                // onClickEnd is never called.
                if (accessAnimationType(ParentalLockButton.this) == 1) {
                    GenAnimator.playStandUpAnimation(v, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is read again when the animation ends, so it may have
                            // changed since the click.
                            if (accessListener(ParentalLockButton.this) != null) {
                                accessListener(ParentalLockButton.this).onClickEnd();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        });
    }
    /**
     * Returns null when Picasso is disabled. safedk_RequestCreator_into checks the same key, so
     * that null is not used.
     */
    public static RequestCreator safedk_Picasso_load(Picasso instance, File file) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        if (DexBridge.isSDKEnabled("com.squareup.picasso")) {
            StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
            RequestCreator result = instance.load(file);
            StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
            return result;
        }
        return null;
    }

    /**
     * Picasso loads the request into the given ImageView; here that is this button, which sets its
     * drawable.
     */
    public static void safedk_RequestCreator_into(RequestCreator instance, ImageView imageView) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        if (DexBridge.isSDKEnabled("com.squareup.picasso")) {
            StartTimeStats.getInstance().startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
            instance.into(imageView);
            StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        }
    }
}
