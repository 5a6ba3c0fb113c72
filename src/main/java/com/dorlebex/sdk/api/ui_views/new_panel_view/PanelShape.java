/*
 * Draws a panel in one color: a filled shape with a rounded top-right corner and a curved top-left
 * edge, with a hollow cut out of its interior. The shape is rebuilt from the view's current size
 * in every onLayout, where layout() creates the paints first and then each path, using a top
 * margin of 20% of the height. onDraw fills the main path, erases the hollow with a CLEAR paint,
 * and then strokes the hollow's outline, so it relies on onLayout having run first.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class PanelShape extends View {

    /**
     * mPaint fills the main shape, while mInnerHollowPaint is switched in onDraw between a CLEAR
     * fill and an outline stroke.
     */
    private Paint mPaint, mInnerHollowPaint;
    private Path mMainShapePath, mInnerHollowPath, mPointyCapPath;

    /**
     * These are raw pixel values and are not scaled for screen density.
     */
    private static final float TOP_CORNER_RADIUS = 140f;
    private static final float TOP_MARGIN_PERCENT = 0.2f; // Percent from the total height
    /**
     * Under CLEAR the source color has no effect, so this value only matters if the transfer mode
     * is removed.
     */
    private static final int HOLLOW_PAINT_COLOR = 0x10000000;

    private int mViewWidth, mViewHeight;

    private int mPanelColor;

    /**
     * Only this constructor sets the color; the others leave it at 0, which is transparent, until
     * setPanelColor is called.
     */
    public PanelShape(Context context, int panelColor) {
        super(context);
        mPanelColor = panelColor;
        init();
    }

    public PanelShape(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PanelShape(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PanelShape(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setWillNotDraw(false);

        // With a hardware layer, the CLEAR draw erases pixels in this view's offscreen layer, so
        // whatever lies behind the view shows through the hollow.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void layout() {
        initShapePaint();
        // For example, a height of 500 gives a top margin of 100.
        float topMargin = TOP_MARGIN_PERCENT * mViewHeight;
        initMainShapePath(topMargin);
        initPointyCapShapePath(topMargin);
        hollowShape(topMargin);
    }

    private void initMainShapePath(float topMargin) {
        // The square's side is TOP_CORNER_RADIUS, so the actual corner radius is 70. With a width
        // of 1000 and a top margin of 100, the arc runs from (1000,170) to (930,100).
        RectF arcRect = new RectF(mViewWidth - TOP_CORNER_RADIUS, topMargin, mViewWidth,
                topMargin + TOP_CORNER_RADIUS);
        mMainShapePath = new Path();
        mMainShapePath.moveTo(mViewWidth, mViewHeight);
        mMainShapePath.lineTo(mViewWidth, topMargin + TOP_CORNER_RADIUS);
        mMainShapePath.arcTo(arcRect, 0, -90);
        Point p1 = new Point(70, (int)topMargin);
        Point p2 = new Point(-260, -60);
        // p3.y works out to 140 + mViewHeight, so the curve always ends below the bottom edge, and
        // the next lineTo runs back up the left side.
        Point p3 = new Point(0, (int) (TOP_CORNER_RADIUS + topMargin * 5));
        mMainShapePath.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
        mMainShapePath.lineTo(0, mViewHeight);
        mMainShapePath.lineTo(mViewWidth, mViewHeight);
        mMainShapePath.close();
    }

    private void initPointyCapShapePath(float topMargin) {
        Point p1 = new Point(mViewWidth, (int)topMargin);
        Point p2 = new Point((int)(mViewWidth * 0.3), (int)topMargin);
        Point p3 = new Point((int)(mViewWidth * 0.15), 0);
        Point p4 = new Point(47, (int)topMargin);
        mPointyCapPath = new Path();
        mPointyCapPath.moveTo(p1.x, p1.y);
        mPointyCapPath.cubicTo(p2.x, p2.y, p3.x, p3.y, p4.x, p4.y);
        mPointyCapPath.close();
    }

    private void hollowShape(float topMargin) {
        // The hollow is inset by 4% of the width on each side. For example, a width of 1000 gives
        // left = 40 and right = 960.
        float left = (float) (mViewWidth * 0.04);
        float right = mViewWidth - left;
        float top = (float) (topMargin + mViewHeight * 0.1);
        float bottom = (float) (mViewHeight * 0.95);


        float horizontalLineY = (float) (mViewHeight * 0.8);
        float firstRoundCornerLineX = mViewWidth - left * 1.25f;
        float secondRoundCornerLineX = mViewWidth - left * 3.5f;
        float horizontalLineTwo = mViewHeight * 0.9f;
        // This equals 0.8 × height, the same as horizontalLineY. For example, a height of 1000
        // gives 800.
        float horizontalLineThree = mViewHeight - (mViewHeight - horizontalLineTwo) * 2;

        RectF secondRoundCornerRect = new RectF(secondRoundCornerLineX, horizontalLineY,
                firstRoundCornerLineX, horizontalLineTwo);
        RectF secondRoundInvertedCornerRect = new RectF(secondRoundCornerLineX - left * 4,
                horizontalLineThree,
                secondRoundCornerLineX, bottom);

        mInnerHollowPath = new Path();
        mInnerHollowPath.moveTo(left, top);
        mInnerHollowPath.lineTo(right, top);
        mInnerHollowPath.lineTo(right, horizontalLineY);
        mInnerHollowPath.lineTo(firstRoundCornerLineX, horizontalLineY);
        // arcTo first joins the current point to the start of the arc with a straight line.
        mInnerHollowPath.arcTo(secondRoundCornerRect, -90, -90);
        mInnerHollowPath.arcTo(secondRoundInvertedCornerRect, 0, 90);
        mInnerHollowPath.lineTo(left, bottom);
        mInnerHollowPath.close();
    }

    private void initShapePaint() {
        mPaint = new Paint();
        mPaint.setColor(mPanelColor);

        mInnerHollowPaint = new Paint();
        mInnerHollowPaint.setColor(HOLLOW_PAINT_COLOR);

        mInnerHollowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mMainShapePath, mPaint); // Draw the mMainShapePath itself

        canvas.drawPath(mInnerHollowPath, mInnerHollowPaint); // Clear the shape with hollowPaint paint to make the hollow effect
        // The same path is then stroked 5 px wide as the hollow's outline, drawn without CLEAR.
        Xfermode clear = mInnerHollowPaint.getXfermode();
        mInnerHollowPaint.setXfermode(null);
        // The color is not put back afterwards, because CLEAR ignores it.
        mInnerHollowPaint.setColor(0xBCCAFFCA);
        mInnerHollowPaint.setStyle(Paint.Style.STROKE);
        mInnerHollowPaint.setStrokeWidth(5);
        canvas.drawPath(mInnerHollowPath, mInnerHollowPaint);
        // The next draw clears with a fill again.
        mInnerHollowPaint.setStyle(Paint.Style.FILL);
        mInnerHollowPaint.setXfermode(clear);

        int height = mViewHeight;

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getWidth();
        // The size is cached before layout() reads it.
        mViewHeight = getHeight();

        // Each pass builds new paints from mPanelColor, so a color set through setPanelColor
        // carries over to the next layout.
        layout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPanelColor(int color) {
        // Kept for the paint that each layout builds; before the first layout there is no paint.
        mPanelColor = color;
        if (mPaint != null) {
            mPaint.setColor(color);
            // postInvalidate can be called from any thread.
            postInvalidate();
        }
    }
}
