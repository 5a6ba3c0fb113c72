/*
 * Builds an ad promo card as a vertical LinearLayout: an image on top, then a bordered inner
 * column holding a title, a description, a star rating, domain text and a call-to-action button.
 * Each method first asks DexBridge whether the "com.my.target" SDK is enabled. When it is, the
 * work is wrapped in StartTimeStats start and stop calls. When it is not, the constructor builds
 * no children, getters return substitute objects, measuring gives zero size and touches are passed
 * on. bind chooses how clicks reach the stored listener, and onTouch reads the clickableViews map
 * that bind fills to decide whether to swallow, highlight or forward each touch.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public final class PromoCardView extends LinearLayout implements View.OnTouchListener {
    @NonNull
    private TextView titleTextView;
    @NonNull
    private TextView descriptionTextView;
    @NonNull
    private Button ctaButton;
    @NonNull
    private ViewHelper scaler;
    @NonNull
    private CacheImageView cacheImageView;
    @NonNull
    private StarRatingView ratingView;
    @NonNull
    private TextView domainTextView;
    @NonNull
    private LinearLayout contentLayout;
    /**
     * Maps each view routed through onTouch to whether it may fire the click listener. Views
     * missing from the map are left to normal touch handling, and views mapped to false have their
     * touches swallowed.
     */
    @NonNull
    private HashMap<View, Boolean> clickableViews;
    @Nullable
    private OnClickListener clickListener;
    /**
     * These ids stay 0 unless the static initializer ran with the SDK enabled. Being static, the
     * same six values are set on the children of every card.
     */
    private static int ctaButtonId = 0;
    private static int imageViewId = 0;
    private static int titleId = 0;
    private static int descriptionId = 0;
    private static int ratingId = 0;
    private static int domainId = 0;

    public PromoCardView(@NonNull Context context) {
        // Chains to the private constructor first, so the stop call below runs only after all
        // children are built and attached.
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ek;-><init>(Landroid/content/Context;)V");
    }

    // The StartTimeStats parameter only marks the measured constructor; the public one stops the measurement.
    private PromoCardView(Context context, StartTimeStats metricsTools) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;-><init>(Landroid/content/Context;)V");
        // Assigned before the gate, so it is the only field set when the SDK is disabled; the view
        // fields then stay null and nothing is added to the layout.
        this.clickableViews = new HashMap<>();
        // Everything below runs only when this gate passes.
        if (DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ek;-><init>(Landroid/content/Context;)V")) {
            this.titleTextView = new TextView(context);
            this.descriptionTextView = new TextView(context);
            this.ctaButton = new Button(context);
            this.scaler = ViewHelper.forContext(context);
            this.cacheImageView = new CacheImageView(context);
            this.ratingView = new StarRatingView(context);
            this.domainTextView = new TextView(context);
            this.contentLayout = new LinearLayout(context);
            // Orientation 1 is vertical and gravity 1 centers children horizontally, so the image
            // and contentLayout stack centered.
            this.setOrientation(1);
            this.setGravity(1);
            // Gives the inner column a 1dp bordered background; bind replaces it with a variant
            // that has a pressed colour when the whole card is clickable.
            ViewHelper.setBorderedBackground(this.contentLayout, 0, 0, -3355444, this.scaler.dp(1), 0);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the column spans the card's width
            // and wraps its content vertically.
            this.contentLayout.setLayoutParams(new LayoutParams(-1, -2));
            this.contentLayout.setOrientation(1);
            this.cacheImageView.setId(imageViewId);
            this.ctaButton.setId(ctaButtonId);
            this.ctaButton.setPadding(this.scaler.dp(15), this.scaler.dp(10), this.scaler.dp(15), this.scaler.dp(10));
            this.ctaButton.setMinimumWidth(this.scaler.dp(100));
            // A null transformation method shows the button text exactly as set, without Button's
            // default all-caps styling.
            this.ctaButton.setTransformationMethod(null);
            this.ctaButton.setSingleLine();
            this.ctaButton.setTextSize(PromoBannerView.textSize);
            this.ctaButton.setEllipsize(TextUtils.TruncateAt.END);
            // setElevation exists only from API 21, so older devices get a flat button.
            if (Build.VERSION.SDK_INT >= 21) {
                this.ctaButton.setElevation(this.scaler.dp(2));
            }

            ViewHelper.setRoundedBackground(this.ctaButton, -16733198, -16746839, this.scaler.dp(2));
            this.ctaButton.setTextColor(Color.WHITE);
            // Wraps its text, sits centered in the column and keeps a 12dp gap on every side.
            LayoutParams buttonLayoutParams = new LayoutParams(-2, -2);
            buttonLayoutParams.setMargins(this.scaler.dp(12), this.scaler.dp(12), this.scaler.dp(12), this.scaler.dp(12));
            buttonLayoutParams.gravity = 1;
            this.ctaButton.setLayoutParams(buttonLayoutParams);
            this.titleTextView.setId(titleId);
            this.titleTextView.setTextSize(PromoBannerView.textSize);
            this.titleTextView.setTextColor(Color.BLACK);
            // Style 1 is bold; together with one line and end ellipsizing, a long title is cut to
            // a single line ending in an ellipsis.
            this.titleTextView.setTypeface(null, 1);
            this.titleTextView.setLines(1);
            this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            // The 12dp left padding matches the description's, so both text lines start at the
            // same x position.
            this.titleTextView.setPadding(this.scaler.dp(12), this.scaler.dp(6), this.scaler.dp(1), this.scaler.dp(1));
            this.titleTextView.setLayoutParams(new LayoutParams(-2, -2));
            this.descriptionTextView.setId(descriptionId);
            this.descriptionTextView.setTextColor(-7829368);
            // Fixed at two lines, so cards with short and long descriptions keep the same height.
            this.descriptionTextView.setLines(2);
            this.descriptionTextView.setTextSize(PromoBannerView.textSize);
            this.descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
            this.descriptionTextView.setPadding(this.scaler.dp(12), this.scaler.dp(1), this.scaler.dp(1), this.scaler.dp(12));
            this.descriptionTextView.setLayoutParams(new LayoutParams(-2, -2));
            this.ratingView.setId(ratingId);
            this.ratingView.setStarsPadding(this.scaler.dp(4));
            // Star size is derived from PromoBannerView.lastTextSize converted to pixels by the
            // same dp scaler as the rest of the card.
            this.ratingView.setStarSize(this.scaler.dp(PromoBannerView.lastTextSize));
            LayoutParams ratingLayoutParams = new LayoutParams(-2, -2);
            ratingLayoutParams.gravity = 1;
            this.ratingView.setLayoutParams(ratingLayoutParams);
            this.domainTextView.setId(domainId);
            // Only top and right margins are set, keeping the domain text slightly away from the
            // rating above it.
            LayoutParams domainLayoutParams = new LayoutParams(-2, -2);
            domainLayoutParams.topMargin = this.scaler.dp(4);
            domainLayoutParams.rightMargin = this.scaler.dp(4);
            this.domainTextView.setLayoutParams(domainLayoutParams);
            // Add order sets vertical order: image first, then the column holding title,
            // description, rating, domain and button in that order.
            if (this.cacheImageView != null) {
                this.addView(this.cacheImageView);
            }

            if (this.contentLayout != null) {
                this.addView(this.contentLayout);
            }

            if (this.titleTextView != null) {
                this.contentLayout.addView(this.titleTextView);
            }

            if (this.descriptionTextView != null) {
                this.contentLayout.addView(this.descriptionTextView);
            }

            if (this.ratingView != null) {
                this.contentLayout.addView(this.ratingView);
            }

            if (this.domainTextView != null) {
                this.contentLayout.addView(this.domainTextView);
            }

            if (this.ctaButton != null) {
                this.contentLayout.addView(this.ctaButton);
            }
        }

    }

    /**
     * Stores the listener, then wires clicks in one of three ways. A null listener or null
     * clickArea clears the root and button click listeners. With allAreaClickable, the card and
     * button use ordinary click listeners and only the image goes through onTouch. Otherwise every
     * part except the button registers in clickableViews with its own flag from clickArea.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void bind(@Nullable OnClickListener clickListener, @Nullable ClickArea clickArea) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ek;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
            this.clickListener = clickListener;
            if (clickListener != null && clickArea != null) {
                if (clickArea.allAreaClickable) {
                    super.setOnClickListener(this.clickListener);
                    // Swaps in a background for the column and the card root that includes a
                    // pressed colour, giving visible feedback for whole-card clicks.
                    ViewHelper.setBorderedBackground(this.contentLayout, 0, -3806472, -3355444, this.scaler.dp(1), 0);
                    ViewHelper.setPressedBackground(this, 0, -3806472);
                    this.ctaButton.setOnClickListener(this.clickListener);
                    // The image is the one part still routed through onTouch, registered as
                    // clickable, so tapping it highlights the card and calls the listener with the
                    // image view.
                    this.cacheImageView.setOnTouchListener(this);
                    this.clickableViews.put(this.cacheImageView, true);
                } else {
                    // The root and contentLayout both take backgroundClickable, so a tap on empty
                    // card space follows one flag whichever of the two receives it.
                    this.setOnTouchListener(this);
                    this.contentLayout.setOnTouchListener(this);
                    this.cacheImageView.setOnTouchListener(this);
                    this.titleTextView.setOnTouchListener(this);
                    this.descriptionTextView.setOnTouchListener(this);
                    this.ratingView.setOnTouchListener(this);
                    this.domainTextView.setOnTouchListener(this);
                    this.clickableViews.put(this.cacheImageView, clickArea.imageClickable);
                    this.clickableViews.put(this, clickArea.backgroundClickable);
                    this.clickableViews.put(this.contentLayout, clickArea.backgroundClickable);
                    this.clickableViews.put(this.titleTextView, clickArea.titleClickable);
                    this.clickableViews.put(this.descriptionTextView, clickArea.descriptionClickable);
                    this.clickableViews.put(this.ratingView, clickArea.ratingClickable);
                    this.clickableViews.put(this.domainTextView, clickArea.domainClickable);
                    // The button keeps a plain click listener; when its flag is false it is also
                    // disabled, so it no longer responds to taps.
                    if (clickArea.ctaClickable) {
                        this.ctaButton.setOnClickListener(this.clickListener);
                    } else {
                        this.ctaButton.setOnClickListener(null);
                        this.ctaButton.setEnabled(false);
                    }
                }
            } else {
                super.setOnClickListener(null);
                this.ctaButton.setOnClickListener(null);
            }

            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ek;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
        }

    }

    /**
     * Returns the rating child when the SDK is enabled; otherwise it returns whatever
     * DexBridge.generateEmptyObject makes, which is not attached to this card.
     */
    @NonNull
    public final StarRatingView getRatingView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->getRatingView()Lcom/my/target/ca;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats metricsTools = StartTimeStats.getInstance();
            metricsTools.startMeasure("com.my.target","Lcom/my/target/ek;->getRatingView()Lcom/my/target/ca;");
            StarRatingView localStarRatingView = this.ratingView;
            metricsTools.stopMeasure("Lcom/my/target/ek;->getRatingView()Lcom/my/target/ca;");
            return localStarRatingView;
        }
        else{
            return (StarRatingView) DexBridge.generateEmptyObject("Lcom/my/target/ca;");
        }
    }

    /**
     * When the SDK is disabled, a new Button on the application context is returned on each call,
     * so changes made to it never appear in the card.
     */
    @NonNull
    public final Button getCtaButtonView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->getCtaButtonView()Landroid/widget/Button;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats metricsTools = StartTimeStats.getInstance();
            metricsTools.startMeasure("com.my.target","Lcom/my/target/ek;->getCtaButtonView()Landroid/widget/Button;");
            Button localButton = this.ctaButton;
            metricsTools.stopMeasure("Lcom/my/target/ek;->getCtaButtonView()Landroid/widget/Button;");
            return localButton;
        }else{
            return new Button(SafeDK.getInstance().getApplicationContext());
        }
    }

    /**
     * Same pattern as getRatingView: the real image child only while the SDK is enabled.
     */
    @NonNull
    public final CacheImageView getCacheImageView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->getCacheImageView()Lcom/my/target/bv;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats metricsTools = StartTimeStats.getInstance();
            metricsTools.startMeasure("com.my.target","Lcom/my/target/ek;->getCacheImageView()Lcom/my/target/bv;");
            CacheImageView localCacheImageView = this.cacheImageView;
            metricsTools.stopMeasure("Lcom/my/target/ek;->getCacheImageView()Lcom/my/target/bv;");
            return localCacheImageView;
        }
        else {
            return (CacheImageView) DexBridge.generateEmptyObject("Lcom/my/target/bv;");
        }
    }

    /**
     * When disabled, each call returns a fresh detached TextView, so setting text on it has no
     * visible effect.
     */
    @NonNull
    public final TextView getTitleTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->getTitleTextView()Landroid/widget/TextView;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats metricsTools = StartTimeStats.getInstance();
            metricsTools.startMeasure("com.my.target","Lcom/my/target/ek;->getTitleTextView()Landroid/widget/TextView;");
            TextView localTextView = this.titleTextView;
            metricsTools.stopMeasure("Lcom/my/target/ek;->getTitleTextView()Landroid/widget/TextView;");
            return localTextView;
        }
        else{
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
    }

    /**
     * Same gating as getTitleTextView, returning the two-line description child when enabled.
     */
    @NonNull
    public final TextView getDescriptionTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->getDescriptionTextView()Landroid/widget/TextView;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats metricsTools = StartTimeStats.getInstance();
            metricsTools.startMeasure("com.my.target","Lcom/my/target/ek;->getDescriptionTextView()Landroid/widget/TextView;");
            TextView localTextView = this.descriptionTextView;
            metricsTools.stopMeasure("Lcom/my/target/ek;->getDescriptionTextView()Landroid/widget/TextView;");
            return localTextView;
        }
        else{
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
    }

    /**
     * Same gating as getTitleTextView, returning the domain child when enabled.
     */
    @NonNull
    public final TextView getDomainTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->getDomainTextView()Landroid/widget/TextView;");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats metricsTools = StartTimeStats.getInstance();
            metricsTools.startMeasure("com.my.target","Lcom/my/target/ek;->getDomainTextView()Landroid/widget/TextView;");
            TextView localTextView = this.domainTextView;
            metricsTools.stopMeasure("Lcom/my/target/ek;->getDomainTextView()Landroid/widget/TextView;");
            return localTextView;
        }
        else{
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
    }

    /**
     * Reporting zero size while the SDK is disabled keeps the childless card from taking space in
     * its parent.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if(DexBridge.isSDKEnabled("com.my.target"))
            super.onMeasure(widthSpec, heightSpec);
        else
            setMeasuredDimension(0,0);
    }

    /**
     * Returns false for views not in clickableViews so their normal handling runs, and true for
     * registered ones. Example: with titleClickable false, a tap on the title is swallowed and
     * nothing happens; with it true, DOWN tints the card, UP clears the tint and calls onClick
     * with the title view, CANCEL clears the tint, and MOVE changes nothing.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if(!DexBridge.isSDKEnabled("com.my.target")) return false;
        StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ek;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        boolean result;
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // that null in the next test would throw a NullPointerException.
        if (!this.clickableViews.containsKey(v)) {
            result = false;
        } else if (!this.clickableViews.get(v)) {
            // Registered but not clickable: consume the event without reacting
            result = true;
        } else {
            v.setClickable(true);
            switch(event.getAction()) {
            case 0:
                // The tint is applied to the whole card, not to v, so any clickable part lights up
                // the entire card.
                this.setBackgroundColor(-3806472);
                break;
            case 1:
                this.setBackgroundColor(0);
                if (this.clickListener != null) {
                    this.clickListener.onClick(v);
                }

                this.setBackgroundColor(0);
                break;
            // MOVE and any other action return early, skipping the shared result assignment but
            // still stopping the measurement before returning.
            case 2:
            default:
                result = true;
                StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ek;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
                return result;
            case 3:
                this.setBackgroundColor(0);
            }

            result = true;
        }

        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ek;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return result;
    }
    static {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ek;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats.getInstance().startMeasure("com.my.target","Lcom/my/target/ek;-><clinit>()V");
            ctaButtonId = ViewHelper.generateViewId();
            imageViewId = ViewHelper.generateViewId();
            titleId = ViewHelper.generateViewId();
            descriptionId = ViewHelper.generateViewId();
            ratingId = ViewHelper.generateViewId();
            domainId = ViewHelper.generateViewId();
            StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ek;-><clinit>()V");
        }

    }
}
