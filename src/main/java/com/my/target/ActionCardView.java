/*
 * Builds an ad card that shows an image filling the space above a two-line title pinned to the
 * bottom, and sends touches on the card, image and title through one touch listener. setClickArea
 * records per view whether touches count, handleTouch reads that map, highlights on press and
 * calls the stored click listener on release. The wrappers setClickArea, getImageView,
 * getTitleTextView and onTouch first check DexBridge.isSDKEnabled, returning a placeholder,
 * nothing or false when it fails, and otherwise time the matching internal method between
 * StartTimeStats start and stop calls.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public final class ActionCardView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Shared by every card and set once in the static block; if the SDK check fails there, both
     * stay 0, so the views get id 0 and the ABOVE rule targets 0.
     */
    private static int titleViewId;
    private static int imageViewId;
    @Nullable
    private View.OnClickListener clickListener;
    @NonNull
    private ViewHelper displayUtils;
    @NonNull
    private ScaledImageView imageView;
    @NonNull
    private FrameLayout imageContainer;
    @NonNull
    private TextView titleTextView;

    static {
        // Set before the gate so the ids have a defined value even when initViewIds is skipped.
        titleViewId = 0;
        imageViewId = 0;
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;-><clinit>()V");
        // View ids are only generated while the SDK is enabled
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/ej;-><clinit>()V");
            initViewIds();
            instance.stopMeasure("Lcom/my/target/ej;-><clinit>()V");
        }
    }

    /**
     * The image id is generated first, then the title id, so the two always differ.
     */
    static void initViewIds() {
        imageViewId = ViewHelper.generateViewId();
        titleViewId = ViewHelper.generateViewId();
    }

    /**
     * The stats argument is unused; it only gives this constructor a signature distinct from the
     * public one, which closes the measurement started here.
     */
    private ActionCardView(Context context, StartTimeStats stats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;-><init>(Landroid/content/Context;)V");
        // When this fails the constructor returns before creating any child views, so the view
        // fields stay unassigned.
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ej;-><init>(Landroid/content/Context;)V")) {
            return;
        }
        this.displayUtils = ViewHelper.obtain(context);
        this.imageView = new ScaledImageView(context);
        this.imageContainer = new FrameLayout(context);
        this.titleTextView = new TextView(context);
        this.imageView.setId(imageViewId);
        this.titleTextView.setId(titleViewId);
        this.titleTextView.setTextColor(Color.BLACK);
        this.titleTextView.setLines(2);
        this.titleTextView.setTextSize(18.0f);
        this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Padding in dp (left 12, top 1, right 1, bottom 12) is converted to pixels through the
        // context-bound helper.
        this.titleTextView.setPadding(this.displayUtils.dpToPx(12), this.displayUtils.dpToPx(1), this.displayUtils.dpToPx(1), this.displayUtils.dpToPx(12));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = this.displayUtils.dpToPx(2);
        // Rule 12 with -1 is ALIGN_PARENT_BOTTOM set to true, pinning the wrap-content title to
        // the card's bottom edge.
        layoutParams.addRule(12, -1);
        this.titleTextView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 2 is ABOVE, so the match-parent image container fills only the height left above
        // the title; it depends on titleViewId matching the title's id.
        layoutParams2.addRule(2, titleViewId);
        addView(this.titleTextView);
        this.imageContainer.setLayoutParams(layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, -1);
        // Gravity 17 is CENTER, keeping the scaled image centred inside its container.
        layoutParams3.gravity = 17;
        this.imageContainer.addView(this.imageView, layoutParams3);
        addView(this.imageContainer);
    }
    public ActionCardView(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;-><init>(Landroid/content/Context;)V");
        // Stops the timing that the private constructor started with startMeasureIfSDKEnabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ej;-><init>(Landroid/content/Context;)V");
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setClickAreaInternal(View.OnClickListener onClickListener, ClickArea clickArea) {
        // The listener is stored even when it is null, so a later handleTouch will not call one.
        this.clickListener = onClickListener;
        // With either argument null only the plain click listener is cleared; touch listeners and
        // map entries from an earlier call stay in place.
        if (onClickListener == null || clickArea == null) {
            super.setOnClickListener(null);
            return;
        }
        setOnTouchListener(this);
        this.imageView.setOnTouchListener(this);
        this.titleTextView.setOnTouchListener(this);
        // allClickable overrides each per-view flag, so a ClickArea with only allClickable set
        // makes all three views act on taps.
        this.clickableViews.put(this.imageView, clickArea.imageClickable || clickArea.allClickable);
        this.clickableViews.put(this, clickArea.cardClickable || clickArea.allClickable);
        this.clickableViews.put(this.titleTextView, clickArea.titleClickable || clickArea.allClickable);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setClickArea(@Nullable View.OnClickListener onClickListener, @Nullable ClickArea clickArea) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/ej;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
        setClickAreaInternal(onClickListener, clickArea);
        instance.stopMeasure("Lcom/my/target/ej;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
    }


    /**
     * Maps the card, image and title to whether a tap on them is acted on; a view absent from the
     * map makes handleTouch return false.
     */
    @NonNull
    private HashMap<View, Boolean> clickableViews = new HashMap<>();

    @NonNull
    public final ScaledImageView getImageView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;->getImageView()Lcom/my/target/bx;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // With the SDK disabled callers get a generated empty object rather than this card's
            // image view.
            return (ScaledImageView) DexBridge.generateEmptyObject("Lcom/my/target/bx;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ej;->getImageView()Lcom/my/target/bx;");
        ScaledImageView result = getImageViewInternal();
        instance.stopMeasure("Lcom/my/target/ej;->getImageView()Lcom/my/target/bx;");
        return result;
    }

    @NonNull
    public final TextView getTitleTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;->getTitleTextView()Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // The fallback is a new, detached TextView, so changes made to it never show on this
            // card.
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ej;->getTitleTextView()Landroid/widget/TextView;");
        TextView result = getTitleTextViewInternal();
        instance.stopMeasure("Lcom/my/target/ej;->getTitleTextView()Landroid/widget/TextView;");
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // A zero size keeps the card from taking any space while the SDK is disabled.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public boolean handleTouch(View view, MotionEvent motionEvent) {
        // Unregistered views return false so the event continues to other handlers, for example
        // before setClickArea has run.
        if (!this.clickableViews.containsKey(view)) {
            return false;
        }
        // Registered but non-clickable views still consume the event (true) so nothing else
        // reacts, but no highlight or click happens.
        if (!this.clickableViews.get(view)) {
            return true;
        }
        view.setClickable(true);
        int action = motionEvent.getAction();
        switch (action) {
            // ACTION_DOWN tints the card background as press feedback.
            case 0:
                setBackgroundColor(-3806472);
                break;
            // ACTION_UP clears the tint and fires the listener with the touched view, so the
            // callback can tell the image, title or card apart.
            case 1:
                setBackgroundColor(0);
                if (this.clickListener != null) {
                    this.clickListener.onClick(view);
                }
                setBackgroundColor(0);
                break;
            // ACTION_CANCEL only clears the tint, so a gesture taken over by a parent fires no
            // click.
            case 3:
                setBackgroundColor(0);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ej;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/ej;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        boolean handled = handleTouch(view, motionEvent);
        instance.stopMeasure("Lcom/my/target/ej;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return handled;
    }

    @NonNull
    public ScaledImageView getImageViewInternal() {
        return this.imageView;
    }

    @NonNull
    public TextView getTitleTextViewInternal() {
        return this.titleTextView;
    }
}
