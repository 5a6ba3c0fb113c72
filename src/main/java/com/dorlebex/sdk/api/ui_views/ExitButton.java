/*
 * Draws a fixed-size exit button that shows a close or a back icon, either from an image file on
 * disk or, when no file exists, painted from white and blue shapes. Construction runs init steps
 * in a set order: pick the file, size the view from the file's bounds or a 178 x 128 default
 * scaled to the screen, build paints, build the icon bar rectangle, then attach a click handler.
 * The init steps, drawing, measuring, field accessors and Picasso calls each run behind a wrapper
 * that checks an enabled flag and records timing, skipping or falling back when the flag is off. A
 * click notifies the listener before and after a stand-up animation.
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

/**
 * A custom exit button.
 */
public class ExitButton extends ImageView {

    /**
     * Receives click start and end; may be null, so every use goes through getExitButtonListener
     * plus a null check.
     */
    private ExitButtonListener mExitButtonListener;

    /**
     * White paints the button body and its shadowed disc; blue paints the icon bars. Both are made
     * once in doInitPaints and reused on each draw.
     */
    private Paint mWhitePaint, mBluePaint;

    /**
     * mImageFile is the one of the two supplied files picked by mIsUseBackButton; it decides on
     * every draw whether the image or the painted shapes are shown.
     */
    private File mImageFile, mBackBtnImage, mCloseBtnImage;

    /**
     * Pixel size of the button after screen scaling; it sets the measured size and scales every
     * drawn coordinate.
     */
    private int mWidth, mHeight;

    /**
     * Only value 1 plays an animation on click; doInitImageParameters always sets it to 1, so it
     * stays 0 only if init was skipped.
     */
    private int mAnimationType;

    /**
     * Chooses the back file and the '<' geometry when true, the close file and the 'x' geometry
     * when false.
     */
    private boolean mIsUseBackButton;

    /**
     * The single icon bar, drawn twice at opposite rotations to form either icon.
     */
    private RectF mRectF;

    private ExitButton(Context p_Context, File p_BackBtnImage, File p_CloseBtnImage,
                       ExitButtonListener p_ExitButtonListener, boolean p_IsUseBackButton, StartTimeStats timeStats) {
        super(p_Context);
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;Z)V");
        // When this check fails, construction stops here: the listener, files and flag stay null
        // or false, the sizes stay 0 and initView never runs.
        if (!DexBridge.startMeasureIfSDKEnabled("com.dorlebex|Lcom/dorlebex/sdk/api/ui_views/ExitButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;Z)V")) {
            return;
        }

        mExitButtonListener = p_ExitButtonListener;
        mIsUseBackButton = p_IsUseBackButton;
        mBackBtnImage = p_BackBtnImage;
        mCloseBtnImage = p_CloseBtnImage;

        // FIT_XY stretches a loaded image to exactly mWidth x mHeight, which matches the size
        // forced in doOnMeasure.
        this.setScaleType(ScaleType.FIT_XY);

        initView();
    }

    public ExitButton(Context p_Context, File p_BackBtnImage, File p_CloseBtnImage,
                      ExitButtonListener p_ExitButtonListener, boolean p_IsUseBackButton) {
        this(p_Context, p_BackBtnImage, p_CloseBtnImage, p_ExitButtonListener, p_IsUseBackButton, StartTimeStats.getInstance());
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;Z)V");
        // Stops the timing that the private constructor's startMeasureIfSDKEnabled call began, so
        // it covers the whole construction.
        StartTimeStats.getInstance().stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;-><init>(Landroid/content/Context;Ljava/io/File;Ljava/io/File;Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;Z)V");
    }

    /**
     * Static accessor used from the anonymous click and animation listeners to read the private
     * listener field under the enabled check.
     */
    static ExitButtonListener getExitButtonListener(ExitButton button) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/ExitButton;)Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        // Returns null when the "com.dorlebex" name is disabled, so callers must check for null
        // before notifying.
        if (!DexBridge.isSDKEnabled(mName))
            return null;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/ExitButton;)Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;");
        ExitButtonListener listener = button.mExitButtonListener;
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->access$000(Lcom/dorlebex/sdk/api/ui_views/ExitButton;)Lcom/dorlebex/sdk/api/ui_views/ExitButton$ExitButtonListener;");
        return listener;
    }

    /**
     * Returns 0 instead of the stored type when the "com.dorlebex" name is disabled.
     */
    static int getAnimationType(ExitButton button) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->access$100(Lcom/dorlebex/sdk/api/ui_views/ExitButton;)I");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return 0;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->access$100(Lcom/dorlebex/sdk/api/ui_views/ExitButton;)I");
        int animationType = button.mAnimationType;
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->access$100(Lcom/dorlebex/sdk/api/ui_views/ExitButton;)I");
        return animationType;
    }

    private void initView() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initView()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initView()V");
        doInitView();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initView()V");
    }

    /**
     * The order matters: sizes need the chosen file, and the rectangle needs the sizes.
     */
    private void doInitView() {
        // Choosing the image file to draw.
        initImageFile();

        // Setting important parameters for drawing.
        initImageParameters();

        // Initializing Paint objects.
        initPaints();

        // Initializing rect objects.
        initRectF();

        // Initializing on click animation events.
        initOnClickAnimation();
    }

    private void initImageFile() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initImageFile()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initImageFile()V");
        doInitImageFile();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initImageFile()V");
    }

    /**
     * Either supplied file may be null; a null choice makes the button draw its shapes.
     */
    private void doInitImageFile() {
        if (!mIsUseBackButton) {
            mImageFile = mCloseBtnImage;
        } else {
            mImageFile = mBackBtnImage;
        }
    }

    private void initImageParameters() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initImageParameters()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initImageParameters()V");
        doInitImageParameters();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initImageParameters()V");
    }

    private void doInitImageParameters() {
        // Fallback 178 x 128 with a scale factor of 2 gives 356 x 256. The compound *= casts back
        // to int, so 1.5 gives 267 x 192, truncating any fraction.
        float s = ScreenUtils.getScaleFactor(getContext());

        BitmapFactory.Options options;
        mWidth = 178;
        mHeight = 128;
        mAnimationType = 1;

        // inJustDecodeBounds reads only the image header, giving its pixel width and height
        // without allocating a bitmap; the file's own size then replaces the default before
        // scaling.
        if (mImageFile != null && KIDOZFilesBridge.fileExists(mImageFile)) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mImageFile.getAbsolutePath(), options);
            mWidth = options.outWidth;
            mHeight = options.outHeight;
        }

        mWidth *= s;
        mHeight *= s;
    }

    private void initPaints() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initPaints()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initPaints()V");
        doInitPaints();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initPaints()V");
    }

    private void doInitPaints() {
        mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWhitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mWhitePaint.setColor(Color.parseColor("#ffffff"));

        mBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBluePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBluePaint.setColor(Color.parseColor("#04a0e1"));

        // Turning off hardware acceleration for drawing.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, mWhitePaint);
    }

    private void initRectF() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initRectF()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initRectF()V");
        doInitRectF();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initRectF()V");
    }

    /**
     * Bar bounds are fractions of the scaled size. At 178 x 128 the close bar is 65..124 by
     * 56..72, and the back bar is 73..114 by 59..69. These are computed once, so a later size
     * change would not move them.
     */
    private void doInitRectF() {
        float left, top, right, bottom;
        left = 0.36516854f * mWidth;
        top = 0.4375f * mHeight;
        right = 0.6966292f * mWidth;
        bottom = 0.5625f * mHeight;

        if (mIsUseBackButton) {
            left = 0.41011235f * mWidth;
            top = 0.4609375f * mHeight;
            right = 0.64044946f * mWidth;
            bottom = 0.5390625f * mHeight;
        }

        mRectF = new RectF(left, top, right, bottom);
    }

    private void loadImage() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->loadImage()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->loadImage()V");
        doLoadImage();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->loadImage()V");
    }

    /**
     * Picasso loads asynchronously and sets the drawable on this view; once a drawable is present,
     * later draws skip the request.
     */
    private void doLoadImage() {
        // When using Picasso, we need to load the image.
        if (KIDOZFilesBridge.fileExists(mImageFile) && getDrawable() == null) {
            if (mImageFile != null) {
                // loadFile returns null when the Picasso name is disabled, and intoImageView
                // checks that same name before it uses the creator.
                Picasso picasso = PicassoOk.getPicasso(getContext());
                intoImageView(loadFile(picasso, mImageFile), this);
            }
        }
    }

    private void initOnClickAnimation() {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initOnClickAnimation()V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initOnClickAnimation()V");
        doInitOnClickAnimation();
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->initOnClickAnimation()V");
    }

    private void doInitOnClickAnimation() {
        // Notifying the listener around the click animation.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // onClickStarted is sent before any animation, on every click.
                if (getExitButtonListener(ExitButton.this) != null) {
                    getExitButtonListener(ExitButton.this).onClickStarted();
                }

                // The switch uses getAnimationType, which returns 0 when the "com.dorlebex" name is
                // disabled. Only type 1 animates, so with 0 there is no animation and onClickEnd
                // is never sent.
                switch (getAnimationType(ExitButton.this)) {
                    case 1:
                        GenAnimator.playStandUpAnimation(v, new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // onClickEnd is sent only when the animation ends; the cancel
                                // callback sends nothing.
                                if (getExitButtonListener(ExitButton.this) != null)
                                    getExitButtonListener(ExitButton.this).onClickEnd();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->onDraw(Landroid/graphics/Canvas;)V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        if (!DexBridge.isSDKEnabled(mName)) {
            super.onDraw(canvas);
            return;
        }

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->onDraw(Landroid/graphics/Canvas;)V");
        doOnDraw(canvas);
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->onDraw(Landroid/graphics/Canvas;)V");
    }

    /**
     * super.onDraw draws whatever drawable Picasso has set. With a file present, drawing stops
     * after requesting the load, so the painted shapes appear only when no usable file exists.
     */
    protected void doOnDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mImageFile != null && KIDOZFilesBridge.fileExists(mImageFile)) {
            loadImage();
            return;
        }
        /**
         * White button body.
         */

        canvas.drawRect(0.18539326f * mWidth, 0, 0.19662921f * mWidth,
                0.3828125f * mHeight, mWhitePaint);

        canvas.drawRect(0.9101124f * mWidth, 0, 0.92134833f * mWidth,
                0.640625f * mHeight, mWhitePaint);

        canvas.drawCircle(0.23595506f * mWidth, 0.671875f * mHeight,
                0.328125f * mHeight, mWhitePaint);

        canvas.drawCircle(0.85393256f * mWidth, 0.796875f * mHeight,
                0.203125f * mHeight, mWhitePaint);

        canvas.drawCircle(0.56971914f * mWidth, 0.520625f * mHeight,
                0.3859375f * mHeight, mWhitePaint);

        // Full-width base strip from the left circle's centre to the right edge, filling the
        // bottom of the body.
        canvas.drawRect(0.23595506f * mWidth, 0.7890625f * mHeight,
                0.85955054f * mWidth, 1 * mHeight, mWhitePaint);

        // A 2 px blur offset 3 px down in opaque grey sits under the central disc only, and is
        // cleared right after. Without the reset, every later white shape would also cast it.
        mWhitePaint.setShadowLayer(2f, 0f, 3f, 0xff7c7c7c);
        // Each rotation is undone right after its shape, because the canvas transform persists for
        // every later draw call in this pass.
        canvas.rotate(45f, 0.5224719f * mWidth, 0.5f * mHeight);
        canvas.drawCircle(0.5224719f * mWidth, 0.5f * mHeight, 0.328125f * mHeight, mWhitePaint);
        mWhitePaint.setShadowLayer(0f, 0f, 0f, 0);
        canvas.rotate(-45f, 0.5224719f * mWidth, 0.5f * mHeight);

        /**
         * 'x' icon for closing, '<' icon for back.
         */
        if (!mIsUseBackButton) {
            // The same bar turned +45 and -45 degrees about a shared centre forms the 'x'; the
            // pivot lies near the bar's centre, so the two strokes cross in the middle.
            canvas.rotate(45f, 0.5310112f * mWidth, 0.5001562f * mHeight);
            canvas.drawRoundRect(mRectF, 0.039325844f * mWidth, 0.039325844f * mWidth, mBluePaint);
            canvas.rotate(-45f, 0.5310112f * mWidth, 0.5001562f * mHeight);

            canvas.rotate(-45f, 0.5310112f * mWidth, 0.5001562f * mHeight);
            canvas.drawRoundRect(mRectF, 0.039325844f * mWidth, 0.039325844f * mWidth, mBluePaint);
            canvas.rotate(45f, 0.5310112f * mWidth, 0.5001562f * mHeight);
        } else {
            // In back mode the pivot x equals the bar's left edge, so the bars turned +30 and -30
            // degrees meet at their left ends and open to the right, forming '<'.
            canvas.rotate(30f, 0.41011235f * mWidth, 0.5f * mHeight);
            canvas.drawRoundRect(mRectF, 0.028089888f * mWidth, 0.028089888f * mWidth, mBluePaint);
            canvas.rotate(-30f, 0.41011235f * mWidth, 0.5f * mHeight);

            canvas.rotate(-30f, 0.41011235f * mWidth, 0.5f * mHeight);
            canvas.drawRoundRect(mRectF, 0.028089888f * mWidth, 0.028089888f * mWidth, mBluePaint);
            canvas.rotate(30f, 0.41011235f * mWidth, 0.5f * mHeight);
            // Small blue dot over the meeting point, rounding the tip where the two back bars
            // overlap.
            canvas.drawCircle(0.42696628f * mWidth, 0.5f * mHeight, 0.0390625f * mHeight, mBluePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("DORLEBEX|SafeDK: Execution> Lcom/dorlebex/sdk/api/ui_views/ExitButton;->onMeasure(II)V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.dorlebex";
        // When the "com.dorlebex" name is disabled the button measures 0 x 0, so it takes no space in
        // the layout.
        if (!DexBridge.isSDKEnabled(mName)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            this.setMeasuredDimension(0, 0);
            return;
        }

        timeStats.startMeasure(mName, "Lcom/dorlebex/sdk/api/ui_views/ExitButton;->onMeasure(II)V");
        doOnMeasure(widthMeasureSpec, heightMeasureSpec);
        timeStats.stopMeasure("Lcom/dorlebex/sdk/api/ui_views/ExitButton;->onMeasure(II)V");
    }

    protected void doOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the button always asks for its own scaled size,
        // for example 356 x 256 at a scale factor of 2.
        this.setMeasuredDimension(this.mWidth, this.mHeight);
    }

    /**
     * Callers get onClickStarted at the tap and onClickEnd after the stand-up animation finishes.
     */
    public interface ExitButtonListener {
        void onClickStarted();

        void onClickEnd();
    }

    /**
     * Wraps Picasso.load with the enabled check and timing, returning null instead of a request
     * creator when the Picasso name is disabled.
     */
    public static RequestCreator loadFile(Picasso picasso, File file) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.squareup.picasso";
        if (!DexBridge.isSDKEnabled(mName))
            return null;

        timeStats.startMeasure(mName, "Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        RequestCreator creator = picasso.load(file);
        timeStats.stopMeasure("Lcom/squareup/picasso/Picasso;->load(Ljava/io/File;)Lcom/squareup/picasso/RequestCreator;");
        return creator;
    }

    /**
     * Returns before touching creator when the Picasso name is disabled; otherwise into starts the
     * load and sets the result on target.
     */
    public static void intoImageView(RequestCreator creator, ImageView target) {
        Logger.d("Picasso|SafeDK: Call> Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        StartTimeStats timeStats = StartTimeStats.getInstance();
        String mName = "com.squareup.picasso";
        if (!DexBridge.isSDKEnabled(mName))
            return;

        timeStats.startMeasure(mName, "Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
        creator.into(target);
        timeStats.stopMeasure("Lcom/squareup/picasso/RequestCreator;->into(Landroid/widget/ImageView;)V");
    }
}
