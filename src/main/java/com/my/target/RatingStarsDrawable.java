package com.my.target;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Draws a five-star rating.
 */
public class RatingStarsDrawable extends Drawable {

    /**
     * Full stars and the filled part of a partial star use EMPTY_STAR_COLOR; unfilled stars and
     * the partial star's base use GRAY.
     */
    private static final int GRAY = 0xffcccccc;
    private static final int EMPTY_STAR_COLOR = -552162;
    /**
     * A fraction of at least 0.2 draws a partial star; a smaller one counts as empty, e.g. 3.1
     * gives 3 full and 2 empty.
     */
    private static final float HALF_STAR_THRESHOLD = 0.2f;

    private int width, height;

    private int starSize;

    /**
     * Padding between stars.
     */
    private float starsPadding;

    private float rating;

    /**
     * Full stars count.
     */
    private int fullStars;

    /**
     * Empty (without a fill) stars count.
     */
    private int emptyStars;

    /**
     * Fractional part of the rating, between [0;1). Corresponding part of a
     * star is filled.
     */
    private float partialStar;

    /**
     * Offset from one star to the next: star size plus padding between stars.
     */
    private int starStep;

    private boolean hasHalfStar;

    public int getEmptyStars() {
        return emptyStars;
    }

    public int getHeight() {
        return height;
    }

    public int getFullStars() {
        return fullStars;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasHalfStarFlag() {
        return hasHalfStar;
    }

    public RatingStarsDrawable() {
        updateState();
    }

    public void setRating(float rating) {
        if (rating > 5 || rating < 0) {
            DebugLog.log("Rating is out of bounds: " + rating);
            // Ratings outside [0;5] are replaced by 0, so all five stars draw as empty.
            this.rating = 0;
        } else {
            this.rating = rating;
        }
        updateState();
    }

    public void setStarSize(int starSize) {
        this.starSize = starSize;
        updateState();
    }

    public void setStarsPadding(float padding) {
        starsPadding = padding;
        updateState();
    }

    /**
     * Draws full, partial and empty stars from left to right.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        int left = 0;
        int j = fullStars;
        int i;

        for (i = 0; i < j; i++) {
            drawStar(left, starSize, EMPTY_STAR_COLOR, canvas);
            left += starStep;
        }

        // The gray base goes first, so the unfilled right part of the partial star shows gray.
        if (hasHalfStar) {
            // draw gray star
            drawStar(left, starSize, GRAY, canvas);

            // draw filled part of the star over it
            drawPartialStar(left, starSize, partialStar, canvas);

            left += starStep;
        }

        j = emptyStars;
        for (i = 0; i < j; i++) {
            drawStar(left, starSize, GRAY, canvas);
            left += starStep;
        }
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    private void updateState() {
        height = starSize;
        // The step is truncated after adding padding: size 40 and padding 4.5 give a step of 44
        // and a width of 220, including padding after the last star.
        starStep = (int) (starSize + starsPadding);
        width = 5 * starStep;
        // For example, 3.5 gives 3 full stars, a partial star filled to 0.5 and 1 empty star.
        fullStars = (int) Math.floor(rating);
        partialStar = (float) (rating - Math.floor(rating));

        // empty stars are rounded down; a fraction below the threshold
        // counts as one more empty star
        emptyStars = (int) Math.floor(5 - rating);

        float partialStar = rating - fullStars;
        if (partialStar >= HALF_STAR_THRESHOLD) {
            hasHalfStar = true;
        } else {
            hasHalfStar = false;
            if (partialStar > 0) {
                emptyStars++;
            }
        }
    }

    /**
     * Draws a star filled with the given color at the given left offset.
     */
    private static void drawStar(int left, int starSize, int color, @NonNull Canvas canvas) {
        // The scale maps the 1000-unit star onto starSize pixels, e.g. 40 gives 0.04, so the top
        // point sits at left + 20.
        Path path = createStarPath(left, starSize / 1000f);

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    /**
     * Creates a path which draws a star inside 1000 x 1000 units square.
     */
    @NonNull
    private static Path createStarPath(int left, float mul) {
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(left, 383 * mul);
        path.lineTo(left + 345 * mul, 329 * mul);
        path.lineTo(left + 500 * mul, 0);
        path.lineTo(left + 655 * mul, 329 * mul);
        path.lineTo(left + 1000 * mul, 383 * mul);
        path.lineTo(left + 750 * mul, 637 * mul);
        path.lineTo(left + 810 * mul, 1000 * mul);
        path.lineTo(left + 500 * mul, 829 * mul);
        path.lineTo(left + 190 * mul, 1000 * mul);
        path.lineTo(left + 250 * mul, 637 * mul);
        path.close();
        return path;
    }

    /**
     * Draws the left part of a star, as wide as the given fraction of it.
     */
    private void drawPartialStar(int left, int starSize, float rating, @NonNull Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(EMPTY_STAR_COLOR);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        Path path = createStarPath(0, starSize / 1000f);
        // The target rect matches the bitmap size, so the bitmap is drawn unscaled at left.
        Rect rect = new Rect(left, 0, (int) (left + starSize * rating), starSize);
        if ((int) (starSize * rating) <= 0 || starSize <= 0) {
            return;
        }

        Bitmap bitmap;
        try {
            // The bitmap is only as wide as the filled fraction, so the star drawn at x 0 is cut
            // off on the right: size 40 and fraction 0.5 give a 20 x 40 bitmap.
            bitmap = Bitmap.createBitmap((int) (starSize * rating), starSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            DebugLog.log("cannot build icon: OOME");
        }
        if (bitmap == null) {
            // On OutOfMemoryError only the gray star underneath stays visible.
            return;
        }
        Canvas cv = new Canvas(bitmap);
        cv.drawPath(path, paint);

        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
