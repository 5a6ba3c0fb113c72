/*
 * Builds an ad card view: an image on top, with a container below it holding a title, a two-line
 * description, a star rating, a domain label and a centered call-to-action button. Every public
 * entry point first checks DexBridge.isSDKEnabled and wraps the real work in a StartTimeStats
 * start/stop pair. While the SDK is disabled, it returns placeholders, does nothing or measures to
 * zero instead. Clicks are not left to the child views. applyClickArea registers this class as the
 * touch listener of every part and records, per view, whether it may show pressed feedback.
 * handleTouch then drives the pressed look and calls the stored listener itself on each up event.
 */
package com.my.target;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

/**
 * RelativeLayout subclass that also acts as the OnTouchListener of its own children, so one
 * handleTouch method sees every touch on the card.
 */
public final class CardLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * Converts dp to pixels for every size and margin below. It is only assigned when the
     * constructor gets past the SDK check.
     */
    @NonNull
    private ViewHelper sizeHelper;

    @NonNull
    private CacheImageView cacheImageView;

    @NonNull
    private TextView titleTextView;

    @NonNull
    private TextView descriptionTextView;

    @NonNull
    private Button ctaButtonView;

    @NonNull
    private StarRatingView ratingView;

    @NonNull
    private TextView domainTextView;

    @NonNull
    private RelativeLayout containerLayout;

    /**
     * Keys are the card itself and its seven inner views. A value of true means that view may
     * become clickable and show pressed feedback in handleTouch. A view absent from the map is
     * ignored by handleTouch, which then returns false.
     */
    @NonNull
    private HashMap<View, Boolean> clickableViews = new HashMap<>();

    /**
     * Listener stored by applyClickArea and called from handleTouch on ACTION_UP. It may be null,
     * in which case up events only restore the visual state.
     */
    @Nullable
    private View.OnClickListener clickListener;

    /**
     * View ids shared by all instances, so each card uses the same six ids. RelativeLayout rules
     * such as BELOW and ABOVE refer to siblings through them.
     */
    private static int ctaButtonId;
    private static int imageId;
    private static int titleId;
    private static int descriptionId;
    private static int ratingId;
    private static int domainId;

    static {
        // Runs once when the class loads. If the SDK is disabled at that moment, initViewIds is
        // skipped and all six ids keep the default value 0.
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;-><clinit>()V");
        // view ids are only generated while the SDK is enabled
        if (DexBridge.isSDKEnabled("com.my.target")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/el;-><clinit>()V");
            initViewIds();
            instance.stopMeasure("Lcom/my/target/el;-><clinit>()V");
        }
    }

    /**
     * Assigns a new id to each part. Later instances reuse these values, so calling this again
     * would change the ids that rules in new cards refer to.
     */
    static void initViewIds() {
        ctaButtonId = ViewHelper.generateViewId();
        imageId = ViewHelper.generateViewId();
        titleId = ViewHelper.generateViewId();
        descriptionId = ViewHelper.generateViewId();
        ratingId = ViewHelper.generateViewId();
        domainId = ViewHelper.generateViewId();
    }

    /**
     * Builds the whole view tree. startMeasureIfSDKEnabled both checks the SDK and starts timing,
     * and the public constructor stops that timing. On the disabled path it returns at once, so
     * every view field stays null and the card has no children.
     */
    private CardLayout(Context context, StartTimeStats instance) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;-><init>(Landroid/content/Context;)V");
        // leave the layout empty while the SDK is disabled
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/el;-><init>(Landroid/content/Context;)V")) {
            return;
        }

        // Must come before any dpToPx call below, because every padding, margin and star size
        // depends on it.
        sizeHelper = ViewHelper.from(context);

        cacheImageView = new CacheImageView(context);
        titleTextView = new TextView(context);
        descriptionTextView = new TextView(context);
        ctaButtonView = new Button(context);
        ratingView = new StarRatingView(context);
        domainTextView = new TextView(context);
        containerLayout = new RelativeLayout(context);

        // init layout
        ViewHelper.applyBorderedBackground(this, 0, 0, -3355444, sizeHelper.dpToPx(1), 0);

        // setup padding for layout
        this.setPadding(sizeHelper.dpToPx(1),
                sizeHelper.dpToPx(1),
                sizeHelper.dpToPx(1),
                sizeHelper.dpToPx(1));
        // Setup layout for container below banner image
        RelativeLayout.LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
        // Anchors the container under the image. This works because both are direct children of
        // this layout, and the image gets the matching id a few lines below.
        linearParams.addRule(RelativeLayout.BELOW, imageId);
        containerLayout.setLayoutParams(linearParams);

        // Setup layout for banner image
        cacheImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT));
        cacheImageView.setId(imageId);

        // setup CTA button
        ctaButtonView.setId(ctaButtonId);
        ctaButtonView.setPadding(sizeHelper.dpToPx(15), sizeHelper.dpToPx(10), sizeHelper.dpToPx(15),
                sizeHelper.dpToPx(10));
        ctaButtonView.setMinimumWidth(sizeHelper.dpToPx(100));
        // Drops the button's text transformation, so the call-to-action text is shown as supplied
        // rather than, for example, in forced capitals.
        ctaButtonView.setTransformationMethod(null);
        ctaButtonView.setSingleLine();
        ctaButtonView.setTextSize(18);
        ctaButtonView.setEllipsize(TextUtils.TruncateAt.END);
        // setElevation exists only from API level 21, so older devices get a flat button.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ctaButtonView.setElevation(sizeHelper.dpToPx(2));
        }

        // Gives the button its background from two color values and a 2dp value. The text color
        // set next is drawn over this background.
        ViewHelper.applyButtonBackground(ctaButtonView, -16733198, -16746839, sizeHelper.dpToPx(2));

        ctaButtonView.setTextColor(Color.WHITE);

        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // Pins the button to the container's bottom edge. The rating and domain views are then
        // stacked upward from it using ABOVE rules.
        buttonParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        buttonParams.setMargins(sizeHelper.dpToPx(12), sizeHelper.dpToPx(12), sizeHelper.dpToPx(12),
                sizeHelper.dpToPx(12));
        ctaButtonView.setLayoutParams(buttonParams);

        // setup title
        titleTextView.setId(titleId);
        titleTextView.setTextSize(18);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTypeface(null, Typeface.BOLD);
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setPadding(sizeHelper.dpToPx(12), sizeHelper.dpToPx(6), sizeHelper.dpToPx(1), sizeHelper.dpToPx(1));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        titleTextView.setLayoutParams(titleParams);

        // setup framelayout for description
        FrameLayout textFrameLayout = new FrameLayout(getContext());
        LayoutParams frameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Keeps the description between the title and the rating. Both anchors are siblings inside
        // containerLayout, as the rules need.
        frameParams.addRule(BELOW, titleId);
        frameParams.addRule(ABOVE, ratingId);
        textFrameLayout.setLayoutParams(frameParams);

        // setup description
        descriptionTextView.setId(descriptionId);
        descriptionTextView.setTextColor(Color.GRAY);
        descriptionTextView.setMaxLines(2);
        descriptionTextView.setTextSize(18);
        descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionTextView.setPadding(sizeHelper.dpToPx(12), sizeHelper.dpToPx(1), sizeHelper.dpToPx(1), sizeHelper.dpToPx(12));
        LayoutParams descriptionParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        descriptionTextView.setLayoutParams(descriptionParams);
        // setup rating

        ratingView.setId(ratingId);
        ratingView.setStarSize(sizeHelper.dpToPx(18));
        ratingView.setStarsPadding(sizeHelper.dpToPx(4));

        LayoutParams ratingParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Both the rating and the domain view carry the same ABOVE and CENTER_HORIZONTAL rules, so
        // each is placed directly above the button, centered; the domain view also gets a 4dp top
        // and right margin.
        ratingParams.addRule(ABOVE, ctaButtonId);
        ratingParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ratingView.setLayoutParams(ratingParams);

        // setup domain

        domainTextView.setId(domainId);
        LayoutParams domainParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        domainParams.topMargin = sizeHelper.dpToPx(4);
        domainParams.rightMargin = sizeHelper.dpToPx(4);
        domainParams.addRule(ABOVE, ctaButtonId);
        domainParams.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        domainTextView.setLayoutParams(domainParams);

        // place to cards for banner image
        addView(cacheImageView);

        // place container to cards layout
        addView(containerLayout);
        // place all cards texts, domain and call to action text to container
        containerLayout.addView(titleTextView);
        // The description is wrapped in the FrameLayout, so the BELOW and ABOVE rules act on the
        // frame, not on the text view itself.
        textFrameLayout.addView(descriptionTextView);
        containerLayout.addView(textFrameLayout);
        containerLayout.addView(ctaButtonView);
        containerLayout.addView(ratingView);
        containerLayout.addView(domainTextView);
    }

    /**
     * Public entry point. It delegates to the private constructor, which starts the timing when
     * the SDK is enabled, and then stops that timing here once the view tree is built.
     */
    public CardLayout(@NonNull Context context) {
        this(context, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;-><init>(Landroid/content/Context;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/el;-><init>(Landroid/content/Context;)V");
    }

    /**
     * Returns the real image view when the SDK is enabled. Otherwise it returns a placeholder from
     * DexBridge.generateEmptyObject, so callers never get null from the unbuilt field.
     */
    @NonNull
    public final CacheImageView getCacheImageView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->getCacheImageView()Lcom/my/target/bv;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (CacheImageView) DexBridge.generateEmptyObject("Lcom/my/target/bv;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/el;->getCacheImageView()Lcom/my/target/bv;");
        CacheImageView imageView = doGetCacheImageView();
        instance.stopMeasure("Lcom/my/target/el;->getCacheImageView()Lcom/my/target/bv;");
        return imageView;
    }

    @NonNull
    public final TextView getTitleTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->getTitleTextView()Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            // Placeholder built on the application context while the SDK is disabled. It is not
            // attached to this card, so changes made to it never show.
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/el;->getTitleTextView()Landroid/widget/TextView;");
        TextView view = doGetTitleTextView();
        instance.stopMeasure("Lcom/my/target/el;->getTitleTextView()Landroid/widget/TextView;");
        return view;
    }

    @NonNull
    public final TextView getDescriptionTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->getDescriptionTextView()Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/el;->getDescriptionTextView()Landroid/widget/TextView;");
        TextView view = doGetDescriptionTextView();
        instance.stopMeasure("Lcom/my/target/el;->getDescriptionTextView()Landroid/widget/TextView;");
        return view;
    }

    @NonNull
    public final Button getCtaButtonView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->getCtaButtonView()Landroid/widget/Button;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new Button(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/el;->getCtaButtonView()Landroid/widget/Button;");
        Button button = doGetCtaButtonView();
        instance.stopMeasure("Lcom/my/target/el;->getCtaButtonView()Landroid/widget/Button;");
        return button;
    }

    @NonNull
    public final StarRatingView getRatingView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->getRatingView()Lcom/my/target/ca;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return (StarRatingView) DexBridge.generateEmptyObject("Lcom/my/target/ca;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/el;->getRatingView()Lcom/my/target/ca;");
        StarRatingView view = doGetRatingView();
        instance.stopMeasure("Lcom/my/target/el;->getRatingView()Lcom/my/target/ca;");
        return view;
    }

    @NonNull
    public final TextView getDomainTextView() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->getDomainTextView()Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/el;->getDomainTextView()Landroid/widget/TextView;");
        TextView view = doGetDomainTextView();
        instance.stopMeasure("Lcom/my/target/el;->getDomainTextView()Landroid/widget/TextView;");
        return view;
    }

    /**
     * Plain accessor with no SDK check or timing. On a card built while the SDK was disabled it
     * returns null, unlike getCacheImageView.
     */
    @NonNull
    public CacheImageView doGetCacheImageView() {
        return cacheImageView;
    }

    @NonNull
    public TextView doGetTitleTextView() {
        return titleTextView;
    }

    @NonNull
    public TextView doGetDescriptionTextView() {
        return descriptionTextView;
    }

    @NonNull
    public Button doGetCtaButtonView() {
        return ctaButtonView;
    }

    @NonNull
    public StarRatingView doGetRatingView() {
        return ratingView;
    }

    @NonNull
    public TextView doGetDomainTextView() {
        return domainTextView;
    }

    /**
     * Public wrapper around applyClickArea. It does nothing while the SDK is disabled and
     * otherwise times the call.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupClickArea(@Nullable View.OnClickListener listener, @Nullable ClickArea clickArea) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/el;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
        applyClickArea(listener, clickArea);
        instance.stopMeasure("Lcom/my/target/el;->a(Landroid/view/View$OnClickListener;Lcom/my/target/af;)V");
    }

    /**
     * Sets up click handling. A non-null listener together with a non-null area installs this
     * class as touch listener on all eight views and fills clickableViews from the area's flags.
     * If either is null, the listener field is still overwritten and only the click listeners are
     * cleared.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void applyClickArea(@Nullable View.OnClickListener listener, @Nullable ClickArea clickArea) {
        clickListener = listener;

        // Both are needed: without an area there are no per-view flags, and without a listener
        // there would be nothing to call on release.
        if ((listener != null) && (clickArea != null)) {
            // listeners for detecting touch and hold views
            setOnTouchListener(this);
            containerLayout.setOnTouchListener(this);
            cacheImageView.setOnTouchListener(this);
            titleTextView.setOnTouchListener(this);
            descriptionTextView.setOnTouchListener(this);
            ratingView.setOnTouchListener(this);
            domainTextView.setOnTouchListener(this);
            ctaButtonView.setOnTouchListener(this);

            // setup clickable views
            clickableViews.put(cacheImageView, clickArea.imageClickable || clickArea.allClickable);
            // The card and its container share cardClickable, so a touch on the background outside
            // any child behaves the same in both. Example: with only ctaClickable set, the button
            // maps to true and the other seven views map to false; with allClickable set, all
            // eight map to true.
            clickableViews.put(this, clickArea.cardClickable || clickArea.allClickable);
            clickableViews.put(containerLayout, clickArea.cardClickable || clickArea.allClickable);
            clickableViews.put(titleTextView, clickArea.titleClickable || clickArea.allClickable);
            clickableViews.put(descriptionTextView, clickArea.descriptionClickable || clickArea.allClickable);
            clickableViews.put(ratingView, clickArea.ratingClickable || clickArea.allClickable);
            clickableViews.put(domainTextView, clickArea.domainClickable || clickArea.allClickable);
            clickableViews.put(ctaButtonView, clickArea.ctaClickable || clickArea.allClickable);

        } else {
            // null listener or click area. Disable click listener
            super.setOnClickListener(null);
            // Clears click listeners on the card and the button only. Touch listeners and map
            // entries from an earlier call are left as they were.
            ctaButtonView.setOnClickListener(null);
        }
    }

    /**
     * While the SDK is disabled, the card reports a size of 0 by 0, so the unbuilt layout takes no
     * space in its parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // collapse to zero size while the SDK is disabled
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Touch callback for all registered views. It returns false while the SDK is disabled, so the
     * views fall back to their normal touch handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/el;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/el;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        boolean handled = handleTouch(view, motionEvent);
        instance.stopMeasure("Lcom/my/target/el;->onTouch(Landroid/view/View;Landroid/view/MotionEvent;)Z");
        return handled;
    }

    /**
     * Returns true for every view in clickableViews. That consumes the event, so the view's own
     * onTouchEvent does not run, and pressed state and clicks are handled here instead.
     */
    public boolean handleTouch(View view, MotionEvent motionEvent) {
        if (!clickableViews.containsKey(view)) {
            return false;
        }

        // Safe to unbox, because containsKey above passed and every value put into the map is a
        // non-null Boolean.
        final boolean allowPressedMode = clickableViews.get(view);
        // Re-applied on every event, so a view's clickable state always follows the latest click
        // area.
        view.setClickable(allowPressedMode);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // show pressed state for the button or the whole card
                if (allowPressedMode) {
                    // Only the button gets its own pressed state. A press on any other clickable
                    // view tints the whole card instead.
                    if (view == ctaButtonView) {
                        ctaButtonView.setPressed(true);
                    } else {
                        this.setBackgroundColor(-3806472);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Fires on every up event of a mapped view, whatever its flag. Example: with
                // titleClickable false, a tap on the title calls onClick with the title view but
                // shows no pressed feedback. The flag only decides the pressed look and the
                // clickable state.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                // return initial state
                if (allowPressedMode) {
                    if (view == ctaButtonView) {
                        ctaButtonView.setPressed(false);
                    } else {
                        // Restores the same bordered background the constructor applied, replacing
                        // the pressed tint set on ACTION_DOWN.
                        ViewHelper.applyBorderedBackground(this, 0, 0, -3355444,
                                sizeHelper.dpToPx(1), 0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // return initial state
                if (allowPressedMode) {
                    if (view == ctaButtonView) {
                        ctaButtonView.setPressed(false);
                    } else {
                        ViewHelper.applyBorderedBackground(this, 0, 0, -3355444,
                                sizeHelper.dpToPx(1), 0);
                    }
                }
            // Move and other actions change nothing, but handleTouch still returns true for them
            // below.
            default:
                break;
        }
        return true;
    }
}
