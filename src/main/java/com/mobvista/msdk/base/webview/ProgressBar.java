/*
 * Draws an animated loading bar across the view's width: a tail stretched to the current progress,
 * a head whose right edge sits at the progress point, a highlight that sweeps while the bar is
 * held back, and an end piece shown while the finished bar slides right and fades. Each public
 * entry point logs, checks DexBridge.isSDKEnabled and, when enabled, times a matching perform*
 * method with StartTimeStats; when disabled it does nothing or falls back to the View superclass.
 * Progress advances only inside performDraw, from the clock time since the previous frame. Each
 * frame posts redrawTask so frames repeat every 25 ms. setProgressState flags and setVisible(true)
 * pick the speed, and startEndAnimation lets progress pass the 0.95 cap until the bar calls
 * setVisible(false).
 */
package com.mobvista.msdk.base.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.mobvista.msdk.base.controller.MVSDKContext;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class ProgressBar extends View implements AnimatedProgress {
    /**
     * Picks the faster value of each speed pair in performDraw; performSetVisible(true) sets it to
     * true.
     */
    private boolean visible;
    /**
     * Fraction of totalWidth reached: held at or below endThreshold until the end animation
     * starts, then capped at 1, with any excess turned into endOffset.
     */
    private float progress;
    /**
     * Speed as a fraction of the full width per second, chosen again on every frame.
     */
    private float progressStep;

    /**
     * Loaded by performInitResource; each may be null, and every draw step checks for null first.
     */
    private Drawable headDrawable;
    private Drawable endDrawable;
    private Drawable tailDrawable;
    private Drawable highlightDrawable;

    /**
     * Left edge of the sweeping highlight in pixels; it starts at minus the highlight's width so
     * that it slides in from off the left side.
     */
    private int highlightOffset;
    private boolean endAnimating;
    /**
     * Pixels the whole bar is shifted right during the end animation; once it passes half the
     * width, the bar hides itself.
     */
    private float endOffset;
    /**
     * Cached measured width in pixels; it is 0 until the view has been measured.
     */
    private float totalWidth;

    /**
     * Only right is written, so with left at 0, width() equals the pixel length of the progress.
     */
    private Rect bounds = new Rect();
    private float elapsedSeconds;
    private long lastFrameTime;
    /**
     * Milliseconds counted since the last reset by state 5, state 6 or setVisible(true); after
     * 2000 ms every speed drops to 0.05.
     */
    private long elapsedTime;
    /**
     * Set by state 5 to choose the medium speed table.
     */
    private int loadingFlag;
    /**
     * endFlag (state 6) and finishFlag (state 8) must both be 1 to start the end animation,
     * whichever arrives first.
     */
    private int endFlag;
    private int finishFlag;
    // Progress is held at this value until the end animation starts
    private float endThreshold = 0.95f;

    /**
     * 25 ms between frames, about 40 frames per second.
     */
    private long frameDelay = 1000 / 40;

    private AnimatedProgress.ProgressListener listener;

    /**
     * Lets the first performDraw load the drawables lazily, once resources can be reached.
     */
    private boolean initialized;
    /**
     * Bound to the main looper so that redrawTask's invalidate runs on the UI thread.
     */
    private Handler handler;
    Runnable redrawTask;
    private boolean paused;

    // The StartTimeStats parameter only marks the measured constructor
    private ProgressBar(Context context, AttributeSet attrs, StartTimeStats startTimeStats) {
        super(context, attrs);
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        // When DexBridge reports the SDK disabled, the constructor returns here and leaves handler
        // and redrawTask null.
        if (!DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }

        initialized = false;
        handler = new Handler(Looper.getMainLooper());
        redrawTask = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        paused = false;

        // Makes sure the framework calls draw for this view, which drives the whole frame loop.
        setWillNotDraw(false);
    }

    // The StartTimeStats parameter only marks the measured constructor
    private ProgressBar(Context context, StartTimeStats startTimeStats) {
        super(context);
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;)V");
        // Performs the same setup as the attribute-set constructor.
        if (!DexBridge.startMeasureIfSDKEnabled("com.mobvista|Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        initialized = false;
        handler = new Handler(Looper.getMainLooper());
        redrawTask = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };
        paused = false;

        setWillNotDraw(false);
    }

    public ProgressBar(Context context) {
        // The StartTimeStats argument picks the private constructor; stopMeasure then closes the
        // timing for this constructor.
        this(context, logConstructor("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;)V");
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, logConstructor("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    // Logs the constructor call before delegating, since this(...) has to come first
    private static StartTimeStats logConstructor(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    // While paused, drawing advances no time
    public void performSetPaused(boolean paused) {
        // Each frame still updates lastFrameTime while paused, but the reset on resume makes the
        // next frame's delta start from this moment.
        this.paused = paused;
        if (!paused) {
            // reset timer
            lastFrameTime = System.currentTimeMillis();
        }
    }

    public void performSetProgress(float percent, boolean animation) {
        // The percent value is never stored. Only a call with animation and a value of 1 or more
        // has any effect, and it starts the end animation; setProgress(0.5f, true) does nothing.
        if (animation && percent >= 1) {
            startEndAnimation();
        }
    }

    public float performGetProgress() {
        // Reads the value that performDraw last computed, from 0 up to at most 1.
        return progress;
    }

    public void performSetProgressBarListener(AnimatedProgress.ProgressListener listener) {
        this.listener = listener;
    }

    public void performSetVisibility(int visibility) {
        // Calls View.setVisibility directly, so that it does not re-enter this class's logging
        // override.
        super.setVisibility(visibility);
    }

    public void performSetVisible(boolean visible) {
        // Restarts the bar from zero: clocks, flags, offsets and progress are cleared, and the
        // fade alpha is restored to full.
        if (visible) {
            this.visible = true;
            lastFrameTime = System.currentTimeMillis();
            elapsedSeconds = 0;
            elapsedTime = 0;
            endAnimating = false;
            endOffset = 0;
            progress = 0;
            // Taken now, so this is 0 if the view has not been measured yet; performSizeChanged
            // updates it later.
            totalWidth = getMeasuredWidth();
            paused = false;
            loadingFlag = 0;
            endFlag = 0;
            finishFlag = 0;
            if (highlightDrawable != null) {
                // Places the highlight fully off the left edge, so that its first sweep enters
                // from outside the bar.
                highlightOffset = -highlightDrawable.getIntrinsicWidth();
            } else {
                highlightOffset = 0;
            }

            // reset alpha
            if (tailDrawable != null) {
                tailDrawable.setAlpha(255);
            }
            if (endDrawable != null) {
                endDrawable.setAlpha(255);
            }
            if (headDrawable != null) {
                headDrawable.setAlpha(255);
            }

            // Goes through the overridden setVisibility, then invalidates to start the frame loop
            // again.
            setVisibility(VISIBLE);
            invalidate();
        } else {
            // INVISIBLE keeps the view's layout space.
            setVisibility(INVISIBLE);
        }
    }

    public void performThemeChange() {
        // Reloads the drawables only if the first draw has already loaded them; force skips the
        // already-loaded check.
        if (initialized) {
            initResource(true);
        }
    }

    // 设置进度条状态
    public void performSetProgressState(int newState) {

        // State 5 starts loading at medium speed. State 6 switches to the fastest table. States 6
        // and 8 each start the end animation once the other has been seen. State 7 starts it at
        // once. Example: 6 then 8 sets endFlag, then finishFlag, then animates. Any other value is
        // ignored.
        switch (newState) {
            case 5:
                endFlag = 0;
                finishFlag = 0;
                // Clearing endFlag and finishFlag here means a new load has to see both 6 and 8
                // again before the end animation starts.
                loadingFlag = 1;
                elapsedTime = 0;
                break;
            case 8:
                finishFlag = 1;
                if (endFlag == 1) {
                    startEndAnimation();
                }
                break;
            case 7:
                // 100%
                startEndAnimation();
                break;
            case 6:
                endFlag = 1;
                if (finishFlag == 1) {
                    startEndAnimation();
                }
                elapsedTime = 0;//重新计时
                break;
            default:
                break;
        }
    }


    protected void performSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        totalWidth = getMeasuredWidth();
    }

    protected void performMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void performLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void performWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (highlightDrawable != null) {
            highlightDrawable.setBounds(0, 0, (int) (highlightDrawable.getIntrinsicWidth() * 1.5), getHeight());
        }

        if (headDrawable != null) {
            headDrawable.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    public void performDraw(Canvas canvas) {
        // Resources are loaded on the first frame instead of in the constructor.
        if (!initialized) {
            initialized = true;
            initResource(false);
        }

        long currentTime = System.currentTimeMillis();

        // A paused frame adds no time, so progress, elapsedTime and the highlight stay frozen.
        long timeDelta = paused ? 0 : (currentTime - lastFrameTime);
        // Math.abs keeps a backwards clock step from moving progress backwards.
        elapsedSeconds = Math.abs((float) timeDelta / 1000);

        lastFrameTime = currentTime;
        elapsedTime = elapsedTime + timeDelta;

        // Speeds are fractions of the width per second. Example: visible with loadingFlag 1, under
        // 2 s, gives 0.4, so a 25 ms frame adds 0.01. After 2 s the speed is 0.05, so going from 0
        // to 0.95 at that speed would take 19 s.
        if (!endAnimating) {
            if (elapsedTime < 2000) {
                if (endFlag == 1) {
                    if (visible) {
                        progressStep = 1f;
                    } else {
                        progressStep = 0.4f;
                    }
                } else if (loadingFlag == 1) {
                    if (visible) {
                        progressStep = 0.4f;
                    } else {
                        progressStep = 0.2f;
                    }
                } else {
                    if (visible) {
                        progressStep = 0.2f;
                    } else {
                        progressStep = 0.05f;
                    }
                }
            } else {
                if (visible) {
                    progressStep = 0.05f;
                } else {
                    progressStep = 0.05f;
                }
            }
        } else {//动画时加载速度很快
            if (visible) {
                progressStep = 1f;
            } else {
                progressStep = 0.4f;
            }
        }

        progress += progressStep * elapsedSeconds;
        // Without the end animation, progress stops at 0.95 however long loading takes.
        if (!endAnimating) {
            if (this.progress > endThreshold) {
                this.progress = endThreshold;
            }
        }

        bounds.right = (int) (progress * totalWidth);
        // Clearing pending messages first keeps at most one redraw queued, even when draw is
        // called often.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(redrawTask, frameDelay);

        // Draws the View's own content and background under the bar.
        super.draw(canvas);

        float seconds = elapsedSeconds;

        // Example with totalWidth 1000: progress 1.02 adds 20 px to endOffset and resets progress
        // to 1. Alpha is (1 - endOffset/500) × 255, so 127 at 250 px and 0 after 500 px, when the
        // bar hides itself.
        if (endAnimating) {
            // Once progress reaches the full width, further progress slides the bar right.
            if (progress > 1) {
                endOffset += (progress - 1) * totalWidth;
                progress = 1;
            }
            int alpha = (int) ((1 - endOffset / (0.5f * totalWidth)) * 255);
            if (alpha < 0) {
                alpha = 0;
            }

            //endOffset大于50%，关闭进度条
            if (this.endOffset > 0.5f * this.totalWidth) {
                setVisible(false);
            }

            if (tailDrawable != null) {
                tailDrawable.setAlpha(alpha);
            }

            if (endDrawable != null) {
                endDrawable.setAlpha(alpha);
            }

            if (headDrawable != null) {
                headDrawable.setAlpha(alpha);
            }

            // This save matches the restore at the end of the method, so the translate shifts
            // every piece drawn below.
            canvas.save();
            canvas.translate(endOffset, 0);
        }

        // Draw tail
        if (tailDrawable != null && headDrawable != null) {

            // The tail stops 5% of the head's width short of the progress point, so it ends under
            // the head. Example: 600 px of progress with a 40 px head gives a 598 px tail.
            int tailWidth = (int) (bounds.width() - 0.05f * headDrawable.getIntrinsicWidth());
            tailDrawable.setBounds(0, 0, tailWidth, tailDrawable.getIntrinsicHeight());
            tailDrawable.draw(canvas);
        }

        // draw end_bar
        if (endAnimating && endDrawable != null && headDrawable != null) {
            // The end drawable is drawn at a negative x, to the left of the shifted bar's origin,
            // so it trails the bar as it slides right.
            int endWidth = endDrawable.getIntrinsicWidth();

            endDrawable.setBounds(0, 0, endWidth, endDrawable.getIntrinsicHeight());

            //保存画布
            canvas.save();

            canvas.translate(-endWidth, 0);
            endDrawable.draw(canvas);

            //返回画布
            canvas.restore();
        }

        if (headDrawable != null) {
            // Draw head
            canvas.save();
            // Shifts the head left by the unfilled width; with the full-width bounds from
            // performWindowFocusChanged, its right edge lands on the progress point.
            canvas.translate(bounds.width() - getWidth(), 0);
            headDrawable.draw(canvas);
            canvas.restore();
        }

        int PADDING = 0;

        // The highlight shows only while progress is held exactly at the cap. A small tolerance is
        // used because the capping assignment stores endThreshold itself.
        if (Math.abs(progress - endThreshold) < 0.00001f && highlightDrawable != null && !endAnimating) {

            // Draw highlight
            highlightOffset += 0.2f * seconds * totalWidth;

            // The highlight wraps back to off the left edge once its right edge reaches the end of
            // the filled part.
            if (highlightOffset + highlightDrawable.getIntrinsicWidth() >= bounds.width() - PADDING) {
                highlightOffset = -highlightDrawable.getIntrinsicWidth();
            }

            canvas.save();
            canvas.translate(highlightOffset, 0);
            highlightDrawable.draw(canvas);
            canvas.restore();
        }


        if (endAnimating) {
            canvas.restore();
        }
    }

    public void performStartEndAnimation() {
        // Repeated calls keep the current endOffset, so a second trigger does not restart the
        // slide.
        if (endAnimating == false) {
            endAnimating = true;
            endOffset = 0;
        }
    }

    public void performInitResource(boolean forceUpdate) {
        // Unless forced, loading stops if any one drawable is already present.
        if (!forceUpdate) {
            if (highlightDrawable != null || headDrawable != null || tailDrawable != null || endDrawable != null) {
                return;
            }
        }

        // Drawables are found by name in the package that MVSDKContext reports. An unknown name
        // gives id 0, for which Resources.getDrawable throws NotFoundException.
        int id = getResources().getIdentifier("mobvista_cm_highlight", "drawable", MVSDKContext.getInstance().getPackageName());
        highlightDrawable = getResources().getDrawable(id);
        if (highlightDrawable != null) {
            highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
        }
        id = getResources().getIdentifier("mobvista_cm_head", "drawable", MVSDKContext.getInstance().getPackageName());
        headDrawable = getResources().getDrawable(id);
        if (headDrawable != null) {
            headDrawable.setBounds(0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());
        }
        id = getResources().getIdentifier("mobvista_cm_tail", "drawable", MVSDKContext.getInstance().getPackageName());
        tailDrawable = getResources().getDrawable(id);
        // The tail and end drawables get no bounds here; performDraw sets them on every frame.
        id = getResources().getIdentifier("mobvista_cm_end_animation", "drawable", MVSDKContext.getInstance().getPackageName());
        endDrawable = getResources().getDrawable(id);
    }

    public Bitmap performGetDrawingCache(boolean autoScale) {
        // Returns null whatever autoScale is.
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->draw(Landroid/graphics/Canvas;)V");
        // While disabled, only plain View drawing happens, so no progress frames or redraw posts
        // occur.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.draw(canvas);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->draw(Landroid/graphics/Canvas;)V");
        performDraw(canvas);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->draw(Landroid/graphics/Canvas;)V");
    }

    @Override
    public Bitmap getDrawingCache(boolean autoScale) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->getDrawingCache(Z)Landroid/graphics/Bitmap;");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            // When disabled, super's bitmap is discarded and the value from
            // DexBridge.generateEmptyObject is returned.
            super.getDrawingCache(autoScale);
            return (Bitmap) DexBridge.generateEmptyObject("Landroid/graphics/Bitmap;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->getDrawingCache(Z)Landroid/graphics/Bitmap;");
        Bitmap bitmap = performGetDrawingCache(autoScale);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->getDrawingCache(Z)Landroid/graphics/Bitmap;");
        return bitmap;
    }

    public float getProgress() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->getProgress()F");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            // Reports 0 while disabled, whatever the stored progress is.
            return 0.0f;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->getProgress()F");
        float result = performGetProgress();
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->getProgress()F");
        return result;
    }

    public void initResource(boolean forceUpdate) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->initResource(Z)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->initResource(Z)V");
        performInitResource(forceUpdate);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->initResource(Z)V");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->onLayout(ZIIII)V");
        performLayout(changed, l, t, r, b);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->onLayout(ZIIII)V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->onMeasure(II)V");
        // When disabled, the superclass still measures, but the size is then forced to 0 by 0.
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(0, 0);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->onMeasure(II)V");
        performMeasure(widthMeasureSpec, heightMeasureSpec);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->onMeasure(II)V");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->onSizeChanged(IIII)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onSizeChanged(w, h, oldw, oldh);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->onSizeChanged(IIII)V");
        performSizeChanged(w, h, oldw, oldh);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->onSizeChanged(IIII)V");
    }

    @Override
    public void onThemeChange() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->onThemeChange()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->onThemeChange()V");
        performThemeChange();
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->onThemeChange()V");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Sets the drawable bounds through performWindowFocusChanged; when disabled, only the View
        // default runs, so no bounds are set.
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->onWindowFocusChanged(Z)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.onWindowFocusChanged(hasWindowFocus);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->onWindowFocusChanged(Z)V");
        performWindowFocusChanged(hasWindowFocus);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->onWindowFocusChanged(Z)V");
    }

    /**
     * Does nothing while disabled, so the frame clock keeps running.
     */
    public void setPaused(boolean paused) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->setPaused(Z)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->setPaused(Z)V");
        performSetPaused(paused);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->setPaused(Z)V");
    }

    /**
     * Does nothing while disabled; otherwise only a call with animation and a value of 1 or more
     * starts the end animation.
     */
    public void setProgress(float percent, boolean animation) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgress(FZ)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgress(FZ)V");
        performSetProgress(percent, animation);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgress(FZ)V");
    }

    public void setProgressBarListener(AnimatedProgress.ProgressListener listener) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgressBarListener(Lcom/mobvista/msdk/base/webview/a$a;)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgressBarListener(Lcom/mobvista/msdk/base/webview/a$a;)V");
        performSetProgressBarListener(listener);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgressBarListener(Lcom/mobvista/msdk/base/webview/a$a;)V");
    }

    @Override
    public void setProgressState(int newState) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgressState(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgressState(I)V");
        performSetProgressState(newState);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->setProgressState(I)V");
    }

    @Override
    public void setVisibility(int visibility) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->setVisibility(I)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            super.setVisibility(visibility);
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->setVisibility(I)V");
        performSetVisibility(visibility);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->setVisibility(I)V");
    }

    @Override
    public void setVisible(boolean visible) {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->setVisible(Z)V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->setVisible(Z)V");
        performSetVisible(visible);
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->setVisible(Z)V");
    }

    /**
     * Called by performSetProgress and performSetProgressState; while disabled, the end animation
     * never begins.
     */
    public void startEndAnimation() {
        Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/base/webview/ProgressBar;->startEndAnimation()V");
        if (!DexBridge.isSDKEnabled("com.mobvista")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/base/webview/ProgressBar;->startEndAnimation()V");
        performStartEndAnimation();
        instance.stopMeasure("Lcom/mobvista/msdk/base/webview/ProgressBar;->startEndAnimation()V");
    }
}
