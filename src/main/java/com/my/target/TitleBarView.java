/*
 * Builds a horizontal bar with a close button at the left, a bold title placed to its right, and a
 * thin stripe along the bottom, all on a gray background. Taps on the button go to an
 * OnCloseClickListener kept in a field, so the listener can be set or replaced after construction.
 * When DexBridge reports the SDK disabled, the constructor builds no children, setters do nothing,
 * getters return placeholders and the view measures as zero. The public do methods act directly
 * and skip those checks.
 */
package com.my.target;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Public methods are wrapped with SafeDK execution logging and timing; the doXxx methods hold the actual work.
 */
public final class TitleBarView extends RelativeLayout {
    /**
     * Assigned only when the constructor gets past the enabled check; carries the title text and
     * color.
     */
    @NonNull
    private TextView titleView;
    /**
     * Bottom divider recolored by setStripeColor, separate from the bar's own background.
     */
    @NonNull
    private View stripeView;

    /**
     * Read at click time, so it may stay null until a listener is set.
     */
    @Nullable
    private OnCloseClickListener closeListener;
    /**
     * Kept alongside the TextView so getTitle returns the exact string last passed in.
     */
    @Nullable
    private String title;

    public TitleBarView(@NonNull Context context) {
        this(context, startConstruction());
        // Stops the timing after the private constructor has built the views, using the same key
        // that constructor started.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/fh;-><init>(Landroid/content/Context;)V");
    }

    // Java allows no statements before this(), so the log call is made while computing the argument.
    private static StartTimeStats startConstruction() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    private TitleBarView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;-><init>(Landroid/content/Context;)V");
        // When the SDK is disabled the constructor stops here, before any child view or click
        // handler exists; onMeasure then sizes the bar to zero.
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/fh;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8 dp converted to pixels and truncated: at density 2.625 this gives 21 px.
        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getContext().getResources().getDisplayMetrics());
        layoutParams.addRule(CENTER_VERTICAL);
        // 256 is the id given to the close button below. RelativeLayout resolves the rule at
        // layout time, so the title can be added first, but the two values must stay equal.
        layoutParams.addRule(RIGHT_OF, 256);
        addView(titleView, layoutParams);

        setBackgroundColor(Color.GRAY);

        float density = context.getResources().getDisplayMetrics().density;
        layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, (int) (0.5f + density));
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);

        stripeView = new View(context);
        // Opaque gray darker than the GRAY background, so the stripe shows until setStripeColor
        // changes it.
        stripeView.setBackgroundColor(0xFF666666);
        addView(stripeView, layoutParams);

        PaddedImageView closeButton = new PaddedImageView(context);

        String closeButtonBase64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAARNJREFUeNrs2osNgCAMhGFK3H/lGhcwKC30jmOD/1PkEc3d28mjt8OHAAQgAAEIQAACEMCO4ScDeBWEXuDJ+0kAXm069EJz3pkBRuKMFaBs/AqA0vHZAOXjMwEg4rMAYOIzAKDiowHg4iMBIOOjAGDjIwCg42cB4ONnACji/wLQxD/jSojfer7/+iB6QjzU6CfHr7oPoAAwvQGkCF9XAWNbBv98A0binBmACmFmFaBAmF0G4REi9gHQCFEbIViEyJ0gJEL0VhgOIeMsAIWQdRiCQcg8DUIgZB+HyyOsuA8ojbDqQqQswsobIQtAggZ4izT2KfAWS/uLzAgC7S8yUR9GaoAmAAEIQAACEIAABLBz3AIMAMj9LYGJKTxCAAAAAElFTkSuQmCC";

        // The embedded icon is decoded anew for each view instance.
        byte[] closeButtonBytes = Base64.decode(closeButtonBase64, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory scales by target density over source density: on a 420 dpi screen the icon
        // keeps its pixel size, and on a 210 dpi screen it is halved.
        options.inDensity = 420;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        closeButton.setBitmap(BitmapFactory.decodeByteArray(closeButtonBytes, 0, closeButtonBytes.length, options), false);
        // This id is what the title's RIGHT_OF rule points to.
        closeButton.setId(256);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing.
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 5 dp left margin, for example 10 px at density 2.
        layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getContext().getResources().getDisplayMetrics());
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        // The params are set on the view itself, so the single-argument addView below uses them.
        closeButton.setLayoutParams(layoutParams);

        addView(closeButton);
    }

    /**
     * While disabled the call is ignored, so the stored title and the shown text both stay as they
     * were.
     */
    public final void setTitle(@Nullable String title) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->setTitle(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->setTitle(Ljava/lang/String;)V");
        doSetTitle(title);
        stats.stopMeasure("Lcom/my/target/fh;->setTitle(Ljava/lang/String;)V");
    }

    public void doSetTitle(String title) {
        // Stored before display so getTitle and the visible text agree.
        this.title = title;
        titleView.setText(title);
    }

    public final void setTitleColor(int color) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->setTitleColor(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->setTitleColor(I)V");
        doSetTitleColor(color);
        stats.stopMeasure("Lcom/my/target/fh;->setTitleColor(I)V");
    }

    public void doSetTitleColor(int color) {
        // Replaces the white set in the constructor.
        titleView.setTextColor(color);
    }

    public final void setStripeColor(int color) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->setStripeColor(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->setStripeColor(I)V");
        doSetStripeColor(color);
        stats.stopMeasure("Lcom/my/target/fh;->setStripeColor(I)V");
    }

    public void doSetStripeColor(int color) {
        // Changes only the bottom stripe; the rest of the bar keeps its background.
        stripeView.setBackgroundColor(color);
    }

    public final void setMainColor(int color) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->setMainColor(I)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->setMainColor(I)V");
        doSetMainColor(color);
        stats.stopMeasure("Lcom/my/target/fh;->setMainColor(I)V");
    }

    public void doSetMainColor(int color) {
        // Replaces the whole bar's background, initially GRAY; the stripe keeps its own color.
        setBackgroundColor(color);
    }

    public final void setOnCloseClickListener(@Nullable OnCloseClickListener listener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->setOnCloseClickListener(Lcom/my/target/fh$a;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->setOnCloseClickListener(Lcom/my/target/fh$a;)V");
        doSetOnCloseClickListener(listener);
        stats.stopMeasure("Lcom/my/target/fh;->setOnCloseClickListener(Lcom/my/target/fh$a;)V");
    }

    public void doSetOnCloseClickListener(OnCloseClickListener listener) {
        // A replaced listener takes effect on the next click without rebinding the button.
        this.closeListener = listener;
    }

    @Nullable
    public final OnCloseClickListener getOnCloseClickListener() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->getOnCloseClickListener()Lcom/my/target/fh$a;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Returns null while disabled, even if a listener has been set.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->getOnCloseClickListener()Lcom/my/target/fh$a;");
        OnCloseClickListener listener = doGetOnCloseClickListener();
        stats.stopMeasure("Lcom/my/target/fh;->getOnCloseClickListener()Lcom/my/target/fh$a;");
        return listener;
    }

    @Nullable
    public OnCloseClickListener doGetOnCloseClickListener() {
        return closeListener;
    }

    @Nullable
    public final String getTitle() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/fh;->getTitle()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // While disabled, returns whatever DexBridge generates for an empty String instead of
            // the stored title.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.my.target", "Lcom/my/target/fh;->getTitle()Ljava/lang/String;");
        String result = doGetTitle();
        stats.stopMeasure("Lcom/my/target/fh;->getTitle()Ljava/lang/String;");
        return result;
    }

    @Nullable
    public String doGetTitle() {
        return title;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A disabled SDK gives the bar zero size, so the childless layout left by the early
        // constructor return takes no space.
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Callback for taps on the close button; the view does nothing else on close.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }
}
