/*
 * Builds and animates a one-row ad banner: a square icon on the left, a call-to-action button on
 * the right, and a text column between them with the title block on top, then the rating row,
 * domain and description all placed at the same spot, and the disclaimer under the description.
 * Each public or package method is a wrapper that logs, checks DexBridge.isSDKEnabled, and runs a
 * safedk_-prefixed body between StartTimeStats start and stop calls; when disabled it does
 * nothing, and onMeasure reports zero size. applyStyles styles and attaches every child, setBanner
 * fills the content and sets the enabled flags on the rating row and domain view, and
 * setClickListeners routes clicks. hideViews and showViews then swap the description and
 * disclaimer for the rating row or domain, using those enabled flags, and their end listeners
 * reach private fields through static access helpers.
 */
package com.my.target;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.common.models.ImageData;
import com.my.target.core.models.banners.InterstitialPromoBanner;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

/**
 * The class has only constructors that take a ViewHelper, not the (Context, AttributeSet) pair
 * used when inflating from XML, so the lint warning for that is suppressed and instances must be
 * created in code.
 */
@SuppressLint("ViewConstructor")
public final class BannerLayout extends ViewGroup {

    /**
     * Child view ids shared by all instances; they are 0 until class initialisation assigns
     * generated ids, which happens only when the SDK is enabled.
     */
    private static int iconId;
    private static int ctaButtonId;
    private static int descriptionId;
    private static int domainId;
    private static int starsId;
    private static int votesId;
    private static int titleBlockId;
    /**
     * Supplies dp-to-pixel conversion for paddings and sizes, and is passed along when the button
     * colours are applied.
     */
    @NonNull
    private ViewHelper config;
    /**
     * Upper bound in pixels for the icon's side, 64 dp; onMeasure uses the smaller of this and the
     * height budget.
     */
    private int iconMaxSize;
    @NonNull
    private Button ctaButton;
    @NonNull
    private CacheImageView iconView;
    @NonNull
    private TextView descriptionView;
    @NonNull
    private TextView disclaimerView;
    @NonNull
    private TitleBlock titleBlock;
    /**
     * Its enabled flag marks whether a rating should appear when the banner is hidden; setBanner
     * sets it and both animations and their end listeners read it.
     */
    @NonNull
    private LinearLayout ratingLayout;
    @NonNull
    private StarRatingView starsView;
    @NonNull
    private TextView votesView;
    /**
     * Like ratingLayout, its enabled flag says whether the domain is shown in the collapsed state.
     */
    @NonNull
    private TextView domainView;
    /**
     * Horizontal gap in pixels (16 dp) at both outer edges and on each side of the text column.
     */
    private int padding;
    /**
     * Vertical gap in pixels (8 dp) above and below the content; onMeasure adds it twice to the
     * final height.
     */
    private int smallPadding;

    /**
     * Takes the duration in milliseconds and any extra views that should slide down with the
     * banner; hideViews passes 300 and hideViewsInstantly passes 0.
     */
    private void animateOut(final int animationDuration, @NonNull final View... array) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->a(I[Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->a(I[Landroid/view/View;)V");
        safedk_BannerLayout_animateOut(animationDuration, array);
        instance.stopMeasure("Lcom/my/target/ef;->a(I[Landroid/view/View;)V");
    }

    /**
     * Collapses the banner: the icon and button shrink to 70%, the description and disclaimer fade
     * out, the text column slides left, and the whole banner fades to 60% and moves down. Example
     * with a banner 200 px high and an icon 128 px wide: the banner and the extra views move down
     * 60 px, the icon and button move up 30 px relative to it, and the text shifts left by 38.4
     * px.
     */
    private void safedk_BannerLayout_animateOut(final int animationDuration, final View[] array) {
        int height = this.iconView.getHeight();
        final int height2 = this.getHeight();
        final int width = this.ctaButton.getWidth();
        final int height3 = this.ctaButton.getHeight();
        final int width2 = this.iconView.getWidth();
        // A pivot at the icon's left edge and mid-height keeps it anchored to the left while it
        // shrinks; the button's pivot below sits at its right edge, so it shrinks toward the right
        // border.
        this.iconView.setPivotX(0.0f);
        this.iconView.setPivotY(height / 2);
        this.ctaButton.setPivotX(width);
        this.ctaButton.setPivotY(height3 / 2);
        // The downward shift is 30% of the banner's current height, so it scales with whatever
        // size the last layout gave.
        final float n = height2 * 0.3f;
        final ArrayList<Animator> list = new ArrayList<Animator>();
        list.add(ObjectAnimator.ofFloat(this.ctaButton, View.SCALE_X, new float[] { 0.7f }));
        list.add(ObjectAnimator.ofFloat(this.ctaButton, View.SCALE_Y, new float[] { 0.7f }));
        list.add(ObjectAnimator.ofFloat(this.iconView, View.SCALE_X, new float[] { 0.7f }));
        list.add(ObjectAnimator.ofFloat(this.iconView, View.SCALE_Y, new float[] { 0.7f }));
        list.add(ObjectAnimator.ofFloat(this.descriptionView, View.ALPHA, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.disclaimerView, View.ALPHA, new float[] { 0.0f }));
        // The rating row only fades in when setBanner enabled it; a disabled row keeps its current
        // alpha.
        if (this.ratingLayout.isEnabled()) {
            list.add(ObjectAnimator.ofFloat(this.ratingLayout, View.ALPHA, new float[] { 1.0f }));
        }
        list.add(ObjectAnimator.ofFloat(this, View.ALPHA, new float[] { 0.6f }));
        // Text views move left by 30% of the icon's width, filling part of the space the shrunken
        // icon gives up.
        final float n2 = -(width2 * 0.3f);
        list.add(ObjectAnimator.ofFloat(this.titleBlock, View.TRANSLATION_X, new float[] { n2 }));
        list.add(ObjectAnimator.ofFloat(this.ratingLayout, View.TRANSLATION_X, new float[] { n2 }));
        list.add(ObjectAnimator.ofFloat(this.domainView, View.TRANSLATION_X, new float[] { n2 }));
        list.add(ObjectAnimator.ofFloat(this.descriptionView, View.TRANSLATION_X, new float[] { n2 }));
        list.add(ObjectAnimator.ofFloat(this.disclaimerView, View.TRANSLATION_X, new float[] { n2 }));
        list.add(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[] { n }));
        // Moving the button and icon up by half the banner's shift leaves them net 15% of the
        // height lower on screen, less than the rest of the banner.
        list.add(ObjectAnimator.ofFloat(this.ctaButton, View.TRANSLATION_Y, new float[] { -n / 2.0f }));
        list.add(ObjectAnimator.ofFloat(this.iconView, View.TRANSLATION_Y, new float[] { -n / 2.0f }));
        // Extra views get the same downward shift as the banner so they stay aligned with it.
        final View[] array2 = array;
        for (int length = array2.length, i = 0; i < length; ++i) {
            list.add(ObjectAnimator.ofFloat(array2[i], View.TRANSLATION_Y, new float[] { n }));
        }
        // The enabled rating row or domain is made visible before the set starts, so it is already
        // in place as the description fades.
        if (this.ratingLayout.isEnabled()) {
            this.ratingLayout.setVisibility(View.VISIBLE);
        }
        if (this.domainView.isEnabled()) {
            this.domainView.setVisibility(View.VISIBLE);
        }
        final AnimatorSet set = new AnimatorSet();
        // The start, repeat and cancel callbacks do nothing; only the end callback changes state.
        set.addListener(new Animator.AnimatorListener() {
            public final void onAnimationCancel(final Animator animator) {
            }

            public final void onAnimationEnd(final Animator animator) {
                // Once faded out, the disclaimer and description become GONE; the access helpers
                // hand back a detached view when the SDK is disabled, so the call then has no
                // effect on this banner.
                BannerLayout.accessDisclaimerView(BannerLayout.this).setVisibility(View.GONE);
                BannerLayout.accessDescriptionView(BannerLayout.this).setVisibility(View.GONE);
            }

            public final void onAnimationRepeat(final Animator animator) {
            }

            public final void onAnimationStart(final Animator animator) {
            }
        });
        set.playTogether(list);
        // A duration of 0 makes every animator jump straight to its end value, which gives the
        // instant hide.
        set.setDuration(animationDuration);
        set.start();
    }

    final void showViews(final View... array) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->c([Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->c([Landroid/view/View;)V");
        safedk_BannerLayout_showViews(array);
        instance.stopMeasure("Lcom/my/target/ef;->c([Landroid/view/View;)V");
    }

    /**
     * Reverses animateOut over a fixed 300 ms: scales go back to 1, the banner and its text return
     * to full alpha and zero translation, and the enabled rating row fades out.
     */
    void safedk_BannerLayout_showViews(final View[] array) {
        final ArrayList<Animator> list = new ArrayList<Animator>();
        list.add(ObjectAnimator.ofFloat(this.ctaButton, View.SCALE_Y, new float[] { 1.0f }));
        list.add(ObjectAnimator.ofFloat(this.ctaButton, View.SCALE_X, new float[] { 1.0f }));
        list.add(ObjectAnimator.ofFloat(this.iconView, View.SCALE_Y, new float[] { 1.0f }));
        list.add(ObjectAnimator.ofFloat(this.iconView, View.SCALE_X, new float[] { 1.0f }));
        list.add(ObjectAnimator.ofFloat(this.descriptionView, View.ALPHA, new float[] { 1.0f }));
        list.add(ObjectAnimator.ofFloat(this.disclaimerView, View.ALPHA, new float[] { 1.0f }));
        // As in animateOut, only an enabled rating row takes part in the fade.
        if (this.ratingLayout.isEnabled()) {
            list.add(ObjectAnimator.ofFloat(this.ratingLayout, View.ALPHA, new float[] { 0.0f }));
        }
        list.add(ObjectAnimator.ofFloat(this, View.ALPHA, new float[] { 1.0f }));
        list.add(ObjectAnimator.ofFloat(this.titleBlock, View.TRANSLATION_X, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.ratingLayout, View.TRANSLATION_X, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.domainView, View.TRANSLATION_X, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.descriptionView, View.TRANSLATION_X, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.disclaimerView, View.TRANSLATION_X, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.ctaButton, View.TRANSLATION_Y, new float[] { 0.0f }));
        list.add(ObjectAnimator.ofFloat(this.iconView, View.TRANSLATION_Y, new float[] { 0.0f }));
        // Each passed view moves back to its original position.
        for (int length = array.length, i = 0; i < length; ++i) {
            list.add(ObjectAnimator.ofFloat(array[i], View.TRANSLATION_Y, new float[] { 0.0f }));
        }
        // The disclaimer comes back only when it holds text, matching setBanner, which keeps it
        // GONE for an empty disclaimer; the description always comes back.
        if (!TextUtils.isEmpty(this.disclaimerView.getText().toString())) {
            this.disclaimerView.setVisibility(View.VISIBLE);
        }
        this.descriptionView.setVisibility(View.VISIBLE);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(list);
        set.addListener(new Animator.AnimatorListener() {
            public final void onAnimationCancel(final Animator animator) {
            }

            // After the expansion the enabled rating row and domain become GONE again, so only the
            // description and disclaimer remain in the shared slot.
            public final void onAnimationEnd(final Animator animator) {
                if (BannerLayout.accessRatingLayout(BannerLayout.this).isEnabled()) {
                    BannerLayout.accessRatingLayout(BannerLayout.this).setVisibility(View.GONE);
                }
                if (BannerLayout.accessDomainView(BannerLayout.this).isEnabled()) {
                    BannerLayout.accessDomainView(BannerLayout.this).setVisibility(View.GONE);
                }
            }

            public final void onAnimationRepeat(final Animator animator) {
            }

            public final void onAnimationStart(final Animator animator) {
            }
        });
        set.setDuration(300L);
        set.start();
    }

    /**
     * The private constructor starts the timing measurement through startMeasureIfSDKEnabled, and
     * this constructor stops it once the views are built.
     */
    public BannerLayout(@NonNull final Context context, @NonNull final ViewHelper config) {
        this(context, config, StartTimeStats.getInstance());
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;-><init>(Landroid/content/Context;Lcom/my/target/cm;)V");
        StartTimeStats.getInstance().stopMeasure("Lcom/my/target/ef;-><init>(Landroid/content/Context;Lcom/my/target/cm;)V");
    }

    @Override
    protected final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->onLayout(ZIIII)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->onLayout(ZIIII)V");
        safedk_BannerLayout_onLayout(b, n, n2, n3, n4);
        instance.stopMeasure("Lcom/my/target/ef;->onLayout(ZIIII)V");
    }

    /**
     * Places children using the sizes from the last onMeasure. Example with a 720 x 200 banner,
     * padding 32 px and smallPadding 16 px: a 128 px icon goes at x 32 with top (200 - 128) / 2 =
     * 36, a 200 x 96 button at x 488 with top 52, and the text column starts at x 32 + 128 + 32 =
     * 192.
     */
    protected void safedk_BannerLayout_onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        final int measuredWidth = this.getMeasuredWidth();
        final int measuredHeight = this.getMeasuredHeight();
        final int measuredHeight2 = this.iconView.getMeasuredHeight();
        final int measuredWidth2 = this.iconView.getMeasuredWidth();
        final int n5 = (measuredHeight - measuredHeight2) / 2;
        // The icon's measured width is used even when it is GONE, because onMeasure measures it
        // explicitly; the text column therefore keeps its offset without an icon.
        this.iconView.layout(this.padding, n5, this.padding + measuredWidth2, measuredHeight2 + n5);
        final int measuredWidth3 = this.ctaButton.getMeasuredWidth();
        final int measuredHeight3 = this.ctaButton.getMeasuredHeight();
        final int n6 = (measuredHeight - measuredHeight3) / 2;
        final int n7 = measuredWidth - measuredWidth3 - this.padding;
        this.ctaButton.layout(n7, n6, measuredWidth - this.padding, measuredHeight3 + n6);
        final int n8 = this.padding + measuredWidth2 + this.padding;
        // The title block sits at the top of the column, offset by the small padding.
        this.titleBlock.layout(n8, this.smallPadding, n8 + this.titleBlock.getMeasuredWidth(), this.smallPadding + this.titleBlock.getMeasuredHeight());
        // The rating row, domain and description all start at the title's bottom and overlap; the
        // animations and visibility changes ensure only one set is visible at a time.
        this.ratingLayout.layout(n8, this.titleBlock.getBottom(), n8 + this.ratingLayout.getMeasuredWidth(), this.titleBlock.getBottom() + this.ratingLayout.getMeasuredHeight());
        this.domainView.layout(n8, this.titleBlock.getBottom(), n8 + this.domainView.getMeasuredWidth(), this.titleBlock.getBottom() + this.domainView.getMeasuredHeight());
        this.descriptionView.layout(n8, this.titleBlock.getBottom(), n8 + this.descriptionView.getMeasuredWidth(), this.titleBlock.getBottom() + this.descriptionView.getMeasuredHeight());
        // The disclaimer is stacked under the description's bottom edge.
        this.disclaimerView.layout(n8, this.descriptionView.getBottom(), n8 + this.disclaimerView.getMeasuredWidth(), this.descriptionView.getBottom() + this.disclaimerView.getMeasuredHeight());
    }

    @Override
    protected final void onMeasure(final int n, final int n2) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->onMeasure(II)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            super.onMeasure(n, n2);
            this.setMeasuredDimension(0, 0);
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->onMeasure(II)V");
        safedk_BannerLayout_onMeasure(n, n2);
        instance.stopMeasure("Lcom/my/target/ef;->onMeasure(II)V");
    }

    /**
     * Measures children inside a height budget of a quarter of the available height. Example: 720
     * wide, 1600 high, padding 32, smallPadding 16, iconMaxSize 128: budget 400, inner width 656,
     * inner height 368, icon 128 x 128, button height exactly 96 and width at most 656.
     */
    protected void safedk_BannerLayout_onMeasure(int n, final int n2) {
        final int size = View.MeasureSpec.getSize(n);
        // Only the sizes are read; the measure modes of both specs are ignored, so the width is
        // always taken as the full spec size.
        final int n3 = View.MeasureSpec.getSize(n2) / 4;
        final int n4 = size - this.padding * 2;
        final int n5 = n3 - this.smallPadding * 2;
        // The icon is square and never larger than iconMaxSize.
        final int min = Math.min(n5, this.iconMaxSize);
        this.iconView.measure(View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.EXACTLY));
        // The button's height is fixed at the icon size minus two small paddings, so it is always
        // shorter than the icon.
        this.ctaButton.measure(View.MeasureSpec.makeMeasureSpec(n4, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(min - this.smallPadding * 2, View.MeasureSpec.EXACTLY));
        // The text column width is what is left between icon and button after the two inner
        // paddings; with a 128 px icon and a 200 px button in the example this is 656 - 128 - 200
        // - 64 = 264 px.
        n = n4 - this.iconView.getMeasuredWidth() - this.ctaButton.getMeasuredWidth() - this.padding * 2;
        // Integer.MIN_VALUE is the bit pattern of MeasureSpec.AT_MOST, so each text child may be
        // at most the given size.
        this.titleBlock.measure(View.MeasureSpec.makeMeasureSpec(n, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(n5, Integer.MIN_VALUE));
        this.ratingLayout.measure(View.MeasureSpec.makeMeasureSpec(n, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(n5, Integer.MIN_VALUE));
        this.domainView.measure(View.MeasureSpec.makeMeasureSpec(n, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(n5, Integer.MIN_VALUE));
        // The description's height cap subtracts the title's height so the title and description
        // together fit the inner height.
        this.descriptionView.measure(View.MeasureSpec.makeMeasureSpec(n, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(n5 - this.titleBlock.getMeasuredHeight(), Integer.MIN_VALUE));
        this.disclaimerView.measure(View.MeasureSpec.makeMeasureSpec(n, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(n5, Integer.MIN_VALUE));
        n = this.titleBlock.getMeasuredHeight() + this.descriptionView.getMeasuredHeight();
        // The disclaimer's height counts only when it is shown. Rating and domain heights never
        // count because they share the description's space.
        if (this.disclaimerView.getVisibility() == View.VISIBLE) {
            n += this.disclaimerView.getMeasuredHeight();
        }
        // The banner's height is the tallest of the button, the icon and the text stack, plus the
        // small padding above and below; with a 60 px title and a 100 px description this is
        // max(96, 128, 160) + 32 = 192 px.
        this.setMeasuredDimension(size, Math.max(this.ctaButton.getMeasuredHeight(), Math.max(this.iconView.getMeasuredHeight(), n)) + this.smallPadding * 2);
    }

    public final void applyStyles() {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->H()V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->H()V");
        safedk_BannerLayout_applyStyles();
        instance.stopMeasure("Lcom/my/target/ef;->H()V");
    }

    /**
     * Sets colours, sizes and initial visibility for each child and then adds them to this layout;
     * it must run once before the banner is shown, since a second run would add children that
     * already have a parent, which ViewGroup.addView rejects.
     */
    public void safedk_BannerLayout_applyStyles() {
        this.setBackgroundColor(1711276032);
        this.descriptionView.setTextColor(-2236963);
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        this.domainView.setTextColor(-6710887);
        // The domain, disclaimer and rating row start GONE; setBanner and the animations decide
        // when they appear.
        this.domainView.setVisibility(GONE);
        final GradientDrawable background = new GradientDrawable();
        background.setColor(0);
        background.setStroke(1, -3355444);
        // The disclaimer gets 4 dp padding on every side and a 1 px outline on a transparent fill.
        this.disclaimerView.setPadding(this.config.dpToPx(4), this.config.dpToPx(4), this.config.dpToPx(4), this.config.dpToPx(4));
        this.disclaimerView.setBackgroundDrawable(background);
        this.disclaimerView.setTextSize(2, 12.0f);
        this.disclaimerView.setTextColor(-3355444);
        this.disclaimerView.setVisibility(GONE);
        this.ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.ratingLayout.setGravity(16);
        this.ratingLayout.setVisibility(GONE);
        this.votesView.setTextColor(-6710887);
        this.votesView.setGravity(16);
        this.votesView.setTextSize(2, 14.0f);
        // The button has 15 dp side padding and a 100 dp minimum width; onMeasure's AT_MOST width
        // spec can only widen it up to the inner width.
        this.ctaButton.setPadding(this.config.dpToPx(15), 0, this.config.dpToPx(15), 0);
        this.ctaButton.setMinimumWidth(this.config.dpToPx(100));
        // Clearing the transformation method keeps the button text as supplied instead of the
        // platform button's default capitalisation.
        this.ctaButton.setTransformationMethod(null);
        this.ctaButton.setTextSize(2, 22.0f);
        // The call-to-action text stays on one line, at most 10 ems wide, and is cut with an
        // ellipsis at the end.
        this.ctaButton.setMaxEms(10);
        this.ctaButton.setSingleLine();
        this.ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        // The right-hand part of the title block shows the age restriction label with a thin
        // rounded border.
        final StrokedTextView rightBorderedView = this.titleBlock.getRightBorderedView();
        rightBorderedView.setBorder(1, -7829368);
        rightBorderedView.setPadding(this.config.dpToPx(2), 0, 0, 0);
        rightBorderedView.setTextColor(-1118482);
        rightBorderedView.setBorderWithRadius(1, -1118482, this.config.dpToPx(3));
        rightBorderedView.setBackgroundColor(1711276032);
        // Stars and vote count are children of the horizontal rating row, so they move and fade
        // together with it.
        this.starsView.setStarSize(this.config.dpToPx(12));
        final LinearLayout ratingLayout = this.ratingLayout;
        final StarRatingView starsView = this.starsView;
        if (starsView != null) {
            ratingLayout.addView(starsView);
        }
        final LinearLayout ratingLayout2 = this.ratingLayout;
        final TextView votesView = this.votesView;
        if (votesView != null) {
            ratingLayout2.addView(votesView);
        }
        this.ratingLayout.setVisibility(GONE);
        this.domainView.setVisibility(GONE);
        // Add order sets draw order: the icon and button are added last, so they draw above the
        // text children where the animations make them overlap.
        final TitleBlock titleBlock = this.titleBlock;
        if (titleBlock != null) {
            this.addView(titleBlock);
        }
        final LinearLayout ratingLayout3 = this.ratingLayout;
        if (ratingLayout3 != null) {
            this.addView(ratingLayout3);
        }
        final TextView domainView = this.domainView;
        if (domainView != null) {
            this.addView(domainView);
        }
        final TextView descriptionView = this.descriptionView;
        if (descriptionView != null) {
            this.addView(descriptionView);
        }
        final TextView disclaimerView = this.disclaimerView;
        if (disclaimerView != null) {
            this.addView(disclaimerView);
        }
        final CacheImageView iconView = this.iconView;
        if (iconView != null) {
            this.addView(iconView);
        }
        final Button ctaButton = this.ctaButton;
        if (ctaButton != null) {
            this.addView(ctaButton);
        }
    }

    public final void setBanner(@NonNull final InterstitialPromoBanner banner) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->setBanner(Lcom/my/target/core/models/banners/h;)V");
        safedk_BannerLayout_setBanner(banner);
        instance.stopMeasure("Lcom/my/target/ef;->setBanner(Lcom/my/target/core/models/banners/h;)V");
    }

    /**
     * Copies the banner's texts, icon and colours into the children and sets the enabled flags
     * that choose between rating and domain for the collapsed state.
     */
    public void safedk_BannerLayout_setBanner(final InterstitialPromoBanner banner) {
        this.titleBlock.getLeftText().setText(banner.getTitle());
        this.descriptionView.setText(banner.getDescription());
        final String disclaimer = banner.getDisclaimer();
        // An empty or null disclaimer leaves the view GONE, which also keeps its height out of
        // onMeasure's total.
        if (!TextUtils.isEmpty(disclaimer)) {
            this.disclaimerView.setVisibility(VISIBLE);
            this.disclaimerView.setText(disclaimer);
        }
        else {
            this.disclaimerView.setVisibility(GONE);
        }
        final ImageData icon = banner.getIcon();
        // Without an icon the view is hidden, but onMeasure still reserves its square, so the text
        // column does not move.
        if (icon != null) {
            this.iconView.setVisibility(VISIBLE);
            this.iconView.setImageBitmap(icon.getData());
        }
        else {
            this.iconView.setVisibility(GONE);
        }
        this.ctaButton.setText(banner.getCtaText());
        // Only an exactly empty string hides the age label; any other value, null included, goes
        // to setText.
        if (!"".equals(banner.getAgeRestrictions())) {
            this.titleBlock.getRightBorderedView().setText(banner.getAgeRestrictions());
        }
        else {
            this.titleBlock.getRightBorderedView().setVisibility(GONE);
        }
        final int ctaButtonColor = banner.getCtaButtonColor();
        final int ctaButtonTouchColor = banner.getCtaButtonTouchColor();
        final int ctaButtonTextColor = banner.getCtaButtonTextColor();
        // The button's normal and pressed colours come from the banner, along with its text
        // colour.
        ViewHelper.applyButtonColors(this.ctaButton, ctaButtonColor, ctaButtonTouchColor, this.config.dpToPx(2));
        this.ctaButton.setTextColor(ctaButtonTextColor);
        // A "store" navigation type selects the rating row for the collapsed state; any other type
        // selects the domain, and the unused one is disabled.
        if (!"store".equals(banner.getNavigationType())) {
            final String domain = banner.getDomain();
            // An empty domain disables the domain view, so animateOut will not make it visible.
            if (!TextUtils.isEmpty(domain)) {
                this.domainView.setEnabled(true);
                this.domainView.setText(domain);
            }
            else {
                this.domainView.setEnabled(false);
                this.domainView.setVisibility(GONE);
            }
            this.ratingLayout.setEnabled(false);
        }
        else {
            // The rating row is enabled only with a nonzero vote count and a rating above zero;
            // writing the test as not greater than zero also rejects NaN.
            if (banner.getVotes() == 0 || !(banner.getRating() > 0.0f)) {
                this.ratingLayout.setEnabled(false);
                this.ratingLayout.setVisibility(GONE);
            }
            else {
                this.ratingLayout.setEnabled(true);
                this.starsView.setRating(banner.getRating());
                this.votesView.setText(String.valueOf(banner.getVotes()));
            }
            this.domainView.setEnabled(false);
        }
        // Unless there is a video banner set to autoplay, both the rating row and domain are
        // forced GONE now; they can still appear later through animateOut when enabled.
        if (banner.getVideoBanner() == null || !banner.getVideoBanner().isAutoPlay()) {
            this.ratingLayout.setVisibility(GONE);
            this.domainView.setVisibility(GONE);
        }
    }

    public final void setClickListeners(@NonNull final ClickArea clickArea, @NonNull final View.OnClickListener onClickListener) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->a(Lcom/my/target/af;Landroid/view/View$OnClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target",
                "Lcom/my/target/ef;->a(Lcom/my/target/af;Landroid/view/View$OnClickListener;)V");
        safedk_BannerLayout_setClickListeners(clickArea, onClickListener);
        instance.stopMeasure("Lcom/my/target/ef;->a(Lcom/my/target/af;Landroid/view/View$OnClickListener;)V");
    }

    /**
     * With allClickable, only the banner itself and the button get the listener and the method
     * returns, leaving every other child's listener as it was.
     */
    public void safedk_BannerLayout_setClickListeners(final ClickArea clickArea, final View.OnClickListener onClickListener) {
        if (clickArea.allClickable) {
            this.setOnClickListener(onClickListener);
            this.ctaButton.setOnClickListener(onClickListener);
            return;
        }
        // A non-clickable button is disabled instead of having its listener cleared.
        if (clickArea.ctaButtonClickable) {
            this.ctaButton.setOnClickListener(onClickListener);
        }
        else {
            this.ctaButton.setEnabled(false);
        }
        if (clickArea.bannerClickable) {
            this.setOnClickListener(onClickListener);
        }
        else {
            this.setOnClickListener(null);
        }
        if (clickArea.titleClickable) {
            this.titleBlock.getLeftText().setOnClickListener(onClickListener);
        }
        else {
            this.titleBlock.getLeftText().setOnClickListener(null);
        }
        if (clickArea.ageRestrictionsClickable) {
            this.titleBlock.getRightBorderedView().setOnClickListener(onClickListener);
        }
        else {
            this.titleBlock.getRightBorderedView().setOnClickListener(null);
        }
        if (clickArea.iconClickable) {
            this.iconView.setOnClickListener(onClickListener);
        }
        else {
            this.iconView.setOnClickListener(null);
        }
        if (clickArea.descriptionClickable) {
            this.descriptionView.setOnClickListener(onClickListener);
        }
        else {
            this.descriptionView.setOnClickListener(null);
        }
        // Rating clicks are bound to the star view, not the whole rating row, so the vote count is
        // handled separately below.
        if (clickArea.ratingClickable) {
            this.starsView.setOnClickListener(onClickListener);
        }
        else {
            this.starsView.setOnClickListener(null);
        }
        if (clickArea.votesClickable) {
            this.votesView.setOnClickListener(onClickListener);
        }
        else {
            this.votesView.setOnClickListener(null);
        }
        if (clickArea.domainClickable) {
            this.domainView.setOnClickListener(onClickListener);
        }
        else {
            this.domainView.setOnClickListener(null);
        }
    }

    public final void hideViewsInstantly(@NonNull final View... array) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->a([Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->a([Landroid/view/View;)V");
        safedk_BannerLayout_hideViewsInstantly(array);
        instance.stopMeasure("Lcom/my/target/ef;->a([Landroid/view/View;)V");
    }

    /**
     * Hides with zero duration, and only when the banner is currently visible; otherwise nothing
     * changes.
     */
    public void safedk_BannerLayout_hideViewsInstantly(final View[] array) {
        if (this.getVisibility() == View.VISIBLE) {
            this.animateOut(0, array);
        }
    }

    final void hideViews(@NonNull final View... array) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->b([Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return;
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->b([Landroid/view/View;)V");
        safedk_BannerLayout_hideViews(array);
        instance.stopMeasure("Lcom/my/target/ef;->b([Landroid/view/View;)V");
    }

    /**
     * Runs the 300 ms collapse, again only when the banner is visible.
     */
    void safedk_BannerLayout_hideViews(final View[] array) {
        if (this.getVisibility() == View.VISIBLE) {
            this.animateOut(300, array);
        }
    }

    // When the SDK is disabled, the accessors hand out a detached view so callers change nothing.
    static TextView accessDisclaimerView(BannerLayout bannerLayout) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->a(Lcom/my/target/ef;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->a(Lcom/my/target/ef;)Landroid/widget/TextView;");
        final TextView view = safedk_BannerLayout_getDisclaimerView(bannerLayout);
        instance.stopMeasure("Lcom/my/target/ef;->a(Lcom/my/target/ef;)Landroid/widget/TextView;");
        return view;
    }

    /**
     * Returns the field directly; the listeners in the animations use the logging wrappers above
     * instead.
     */
    static TextView safedk_BannerLayout_getDisclaimerView(BannerLayout bannerLayout) {
        return bannerLayout.disclaimerView;
    }

    static TextView accessDescriptionView(BannerLayout bannerLayout) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->b(Lcom/my/target/ef;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->b(Lcom/my/target/ef;)Landroid/widget/TextView;");
        final TextView view = safedk_BannerLayout_getDescriptionView(bannerLayout);
        instance.stopMeasure("Lcom/my/target/ef;->b(Lcom/my/target/ef;)Landroid/widget/TextView;");
        return view;
    }

    static TextView safedk_BannerLayout_getDescriptionView(BannerLayout bannerLayout) {
        return bannerLayout.descriptionView;
    }

    /**
     * The disabled case returns a fresh LinearLayout, so the end listener's isEnabled check and
     * visibility change touch no real view.
     */
    static LinearLayout accessRatingLayout(BannerLayout bannerLayout) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->c(Lcom/my/target/ef;)Landroid/widget/LinearLayout;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new LinearLayout(SafeDK.getInstance().getApplicationContext());
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->c(Lcom/my/target/ef;)Landroid/widget/LinearLayout;");
        final LinearLayout layout = safedk_BannerLayout_getRatingLayout(bannerLayout);
        instance.stopMeasure("Lcom/my/target/ef;->c(Lcom/my/target/ef;)Landroid/widget/LinearLayout;");
        return layout;
    }

    static LinearLayout safedk_BannerLayout_getRatingLayout(BannerLayout bannerLayout) {
        return bannerLayout.ratingLayout;
    }

    static TextView accessDomainView(BannerLayout bannerLayout) {
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;->d(Lcom/my/target/ef;)Landroid/widget/TextView;");
        if (!DexBridge.isSDKEnabled("com.my.target")) {
            return new TextView(SafeDK.getInstance().getApplicationContext());
        }
        final StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.my.target", "Lcom/my/target/ef;->d(Lcom/my/target/ef;)Landroid/widget/TextView;");
        final TextView view = safedk_BannerLayout_getDomainView(bannerLayout);
        instance.stopMeasure("Lcom/my/target/ef;->d(Lcom/my/target/ef;)Landroid/widget/TextView;");
        return view;
    }

    static TextView safedk_BannerLayout_getDomainView(BannerLayout bannerLayout) {
        return bannerLayout.domainView;
    }

    static {
        // The ids start at 0 and are replaced by generated ids only if the SDK is enabled, so when
        // disabled every child id stays 0.
        BannerLayout.iconId = 0;
        BannerLayout.ctaButtonId = 0;
        BannerLayout.descriptionId = 0;
        BannerLayout.domainId = 0;
        BannerLayout.starsId = 0;
        BannerLayout.votesId = 0;
        BannerLayout.titleBlockId = 0;
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.my.target")) {
            final StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.my.target", "Lcom/my/target/ef;-><clinit>()V");
            safedk_BannerLayout_clinit();
            instance.stopMeasure("Lcom/my/target/ef;-><clinit>()V");
        }
    }

    /**
     * Returns before creating any child when the measurement does not start, which happens when
     * the SDK is disabled; the fields then stay null.
     */
    private BannerLayout(final Context context, final ViewHelper config, final StartTimeStats startTimeStats) {
        super(context);
        Logger.d("myTarget|SafeDK: Execution> Lcom/my/target/ef;-><init>(Landroid/content/Context;Lcom/my/target/cm;)V");
        if (!DexBridge.startMeasureIfSDKEnabled("com.my.target|Lcom/my/target/ef;-><init>(Landroid/content/Context;Lcom/my/target/cm;)V")) {
            return;
        }
        this.config = config;
        (this.ctaButton = new Button(context)).setId(BannerLayout.ctaButtonId);
        ViewHelper.tagView(this.ctaButton, "cta_button");
        (this.iconView = new CacheImageView(context)).setId(BannerLayout.iconId);
        ViewHelper.tagView(this.iconView, "icon_image");
        (this.titleBlock = new TitleBlock(context)).setId(BannerLayout.titleBlockId);
        (this.descriptionView = new TextView(context)).setId(BannerLayout.descriptionId);
        ViewHelper.tagView(this.descriptionView, "description_text");
        this.disclaimerView = new TextView(context);
        ViewHelper.tagView(this.disclaimerView, "disclaimer_text");
        this.ratingLayout = new LinearLayout(context);
        (this.starsView = new StarRatingView(context)).setId(BannerLayout.starsId);
        ViewHelper.tagView(this.starsView, "stars_view");
        (this.votesView = new TextView(context)).setId(BannerLayout.votesId);
        ViewHelper.tagView(this.votesView, "votes_text");
        this.domainView = new TextView(context);
        ViewHelper.tagView(this.domainView, "domain_text");
        this.domainView.setId(BannerLayout.domainId);
        // Paddings and the icon cap are fixed in dp and converted once here, so onMeasure and
        // onLayout work in pixels.
        this.padding = config.dpToPx(16);
        this.smallPadding = config.dpToPx(8);
        this.iconMaxSize = config.dpToPx(64);
    }

    /**
     * Generates seven view ids in a fixed order, one for each child role that receives an id in
     * the constructor.
     */
    static void safedk_BannerLayout_clinit() {
        BannerLayout.iconId = ViewHelper.generateViewId();
        BannerLayout.ctaButtonId = ViewHelper.generateViewId();
        BannerLayout.descriptionId = ViewHelper.generateViewId();
        BannerLayout.domainId = ViewHelper.generateViewId();
        BannerLayout.starsId = ViewHelper.generateViewId();
        BannerLayout.votesId = ViewHelper.generateViewId();
        BannerLayout.titleBlockId = ViewHelper.generateViewId();
    }
}
