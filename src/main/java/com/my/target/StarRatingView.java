/*
 * A view that draws a row of five rating stars by handing star size, padding and rating to a
 * RatingStarsDrawable, which does the drawing. Each public setter and the onMeasure and onDraw
 * overrides first ask DexBridge whether the SDK is enabled; when it is not, setters do nothing,
 * measurement gives zero size and drawing skips the stars. When enabled, each call is timed with
 * StartTimeStats around the matching apply, measure or draw method. The apply methods keep size
 * and padding in fields for measurement and forward all three values to the drawable.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * A {@link StarRatingView} draws rating stars bar
 */
public class StarRatingView extends View {

    /**
     * Created in the constructor after the View constructor returns.
     */
    @NonNull
    private RatingStarsDrawable starsDrawer;

    /**
     * A value of 0 or less, the default, means measurement takes the star size from the height
     * spec instead.
     */
    private int starSize;

    /**
     * Gap in pixels between neighbouring stars, counted four times in the row width.
     */
    private float starsPadding;

    /**
     * The timing started before the View constructor is stopped here, after the whole chain has
     * run.
     */
    public StarRatingView(@NonNull final Context context) {
        this(context, startConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ca;-><init>(Landroid/content/Context;)V");
    }

    private StarRatingView(final Context context, final StartTimeStats startTimeStats) {
        // Passing the context through a static helper runs the start-of-measure call before the
        // View constructor, since nothing may precede a super call.
        super(beforeSuperConstruction(context));
        starsDrawer = new RatingStarsDrawable();
    }

    // Logs the public constructor call before delegating to the private one
    private static StartTimeStats startConstruction() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    // Runs the SafeDK bookkeeping that has to happen before the View constructor
    private static Context beforeSuperConstruction(final Context context) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ca;-><init>(Landroid/content/Context;)V");
        return context;
    }

    /**
     * Sets rating bar's star size
     *
     * @param starSize - star size in pixels.
     */
    public void applyStarSize(final int starSize) {
        this.starSize = starSize;
        starsDrawer.setStarSize(starSize);
    }

    /**
     * Sets rating for bar
     *
     * @param rating - float rating value
     */
    public void applyRating(final float rating) {
        // Setting the content description gives accessibility services the rating as text, e.g.
        // 4.5 becomes "4.5".
        setContentDescription(Float.toString(rating));
        starsDrawer.setRating(rating);
    }

    public void applyRating(final double rating) {
        // The cast picks the float setRating, so the SDK check and timing run again before
        // applyRating(float) is reached.
        setRating((float) rating);
    }

    /**
     * Sets padding between stars
     *
     * @param starsPadding - padding in pixels
     */
    public void applyStarsPadding(final float starsPadding) {
        starsDrawer.setStarsPadding(starsPadding);
        this.starsPadding = starsPadding;
    }

    protected void measureStars(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int starSize;
        if(this.starSize > 0) {
            starSize = this.starSize;
        } else {
            // The derived size goes only to the drawable, not to the field, so it is worked out
            // again on each measure and follows later height changes.
            starSize = MeasureSpec.getSize(heightMeasureSpec);
            starsDrawer.setStarSize(starSize);
        }
        // Five stars and four gaps: a 48 px height with 4 px padding gives 5*48 + 4*4 = 256 px
        // wide and 48 px tall.
        final int width = (int) (5 * starSize + 4 * starsPadding);
        final int height = starSize;
        // With AT_MOST specs the default View measurement takes the spec size, so the view
        // measures exactly width by height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    protected void drawStars(final Canvas canvas) {
        // The base drawing runs first, so the stars are painted over it.
        super.onDraw(canvas);
        starsDrawer.draw(canvas);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;->onDraw(Landroid/graphics/Canvas;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onDraw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ca;->onDraw(Landroid/graphics/Canvas;)V");
        drawStars(canvas);
        instance.stopMeasure("Lcom/my/target/ca;->onDraw(Landroid/graphics/Canvas;)V");
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Overwrites the size from the base measurement so a disabled view takes up no space.
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ca;->onMeasure(II)V");
        measureStars(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/my/target/ca;->onMeasure(II)V");
    }

    /**
     * Goes through applyRating(double) and then setRating(float), so the time is recorded under
     * both keys, one nested in the other.
     */
    public void setRating(final double rating) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;->setRating(D)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ca;->setRating(D)V");
        applyRating(rating);
        instance.stopMeasure("Lcom/my/target/ca;->setRating(D)V");
    }

    public void setRating(final float rating) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;->setRating(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ca;->setRating(F)V");
        applyRating(rating);
        instance.stopMeasure("Lcom/my/target/ca;->setRating(F)V");
    }

    public void setStarSize(final int starSize) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;->setStarSize(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ca;->setStarSize(I)V");
        applyStarSize(starSize);
        instance.stopMeasure("Lcom/my/target/ca;->setStarSize(I)V");
    }

    public void setStarsPadding(final float starsPadding) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ca;->setStarsPadding(F)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ca;->setStarsPadding(F)V");
        applyStarsPadding(starsPadding);
        instance.stopMeasure("Lcom/my/target/ca;->setStarsPadding(F)V");
    }
}
