/*
 * A vertical LinearLayout that shows a panel anchored to the bottom of an activity. Its content is
 * built in onLayout, not in the constructors, because the footer text size depends on the measured
 * width and height. mLayoutOnce limits that build to the first layout pass with a nonzero size.
 * That pass adds a RelativeLayout holding the panel shape, handle and handle decoration, then a
 * horizontal footer with logo, text and parental lock views. setPanelColor relies on that build
 * having run, and show attaches the view to an activity.
 */
package com.dorlebex.sdk.api.ui_views.new_panel_view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PanelViewWrapper extends LinearLayout {
    private static final int DEFAULT_PANEL_COLOR = 0xFFAAAADD;
    private static final String DEFAULT_RECOMMENDED_BY_TEXT = "Recommended by DORLEBEX";
    private static final int DEFAULT_RECOMMENDED_BY_TEXT_COLOR = 0xFFFCFCFC;
    private static final int PANEL_HANDLE_RIGHT_ID = 0x000003E9;
    /**
     * Multiplied by the smaller view dimension, so a 1080x900 view gives 0.009 * 900 = 8.1, which
     * setTextSize reads as scaled pixels.
     */
    private static final float RECCOMENDED_TEXT_SIZE_MULTIPLIER = 0.009f;
    private PanelShape mPanelShape;
    private PanelShapeHandle mPanelShapeHandle;
    private PanelShapeHandleDecoration mPanelShapeHandleDecoration;
    private LinearLayout mFooterLinearLayout;
    private LogoView mLogoView;
    private TextView mRecommendedTV;
    private ParentalLockView mParentalLockView;
    /**
     * Set once the child views exist, so later layout passes do not add a second copy of the
     * content.
     */
    private boolean mLayoutOnce;
    /**
     * Refreshed on every onLayout and read by addRecommendedByView during the first build.
     */
    private int mViewWidth;
    private int mViewHeight;

    public PanelViewWrapper(final Context context) {
        super(context);
        init(context);
    }

    public PanelViewWrapper(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PanelViewWrapper(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PanelViewWrapper(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void addLogoView(final Context context) {
        final LayoutParams logoParams = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT);
        // The footer weights are 0.1 for the logo, 0.7 for the text and 0.2 for the lock, which
        // add up to the footer's weight sum of 1.
        logoParams.weight = 0.1f;
        mLogoView = new LogoView(context);
        mLogoView.setLayoutParams(logoParams);
        mLogoView.setBackgroundColor(Color.RED);
        if (mLogoView != null) mFooterLinearLayout.addView(mLogoView);
    }

    private void addMainPanelShape(final Context context) {
        // rel contains the main panel, the handle and its decoration
        final RelativeLayout rel = new RelativeLayout(getContext());
        final LayoutParams relParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        rel.setLayoutParams(relParams);
        // This 0.875 share plus the footer's 0.125 fills the weight sum of 1, so a 900 px tall
        // view gives 787.5 px to the panel area and 112.5 px to the footer.
        relParams.weight = 0.875f;
        if (rel != null) addView(rel);

        // mPanelShape
        mPanelShape = new PanelShape(getContext(), DEFAULT_PANEL_COLOR);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPanelShape.setLayoutParams(params);
        if (mPanelShape != null) rel.addView(mPanelShape);

        // mPanelShapeHandle
        mPanelShapeHandle = new PanelShapeHandle(getContext(), DEFAULT_PANEL_COLOR);
        final RelativeLayout.LayoutParams rLStateHandleParams = new RelativeLayout.LayoutParams(
                200,
                200);
        mPanelShapeHandle.setLayoutParams(rLStateHandleParams);
        rLStateHandleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rLStateHandleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The decoration's RIGHT_OF rule looks up this id, so both views must use
        // PANEL_HANDLE_RIGHT_ID for the decoration to sit beside the handle.
        mPanelShapeHandle.setId(PANEL_HANDLE_RIGHT_ID);
        if (mPanelShapeHandle != null) rel.addView(mPanelShapeHandle);

        // mPanelShapeHandleDecoration
        mPanelShapeHandleDecoration = new PanelShapeHandleDecoration(getContext(), 0xffb33361);
        final RelativeLayout.LayoutParams rLStateHandleDecorationParams = new RelativeLayout.LayoutParams(
                360,
                360);
        mPanelShapeHandleDecoration.setLayoutParams(rLStateHandleDecorationParams);
        rLStateHandleDecorationParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Anchors the decoration to the bottom edge, just right of the handle, which sits in the
        // bottom-left corner.
        rLStateHandleDecorationParams.addRule(RelativeLayout.RIGHT_OF, PANEL_HANDLE_RIGHT_ID);
        if (mPanelShapeHandleDecoration != null) rel.addView(mPanelShapeHandleDecoration);
    }

    private void addParentalView(final Context context) {
        final LinearLayout.LayoutParams parentalLockParams = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT);
        parentalLockParams.weight = 0.2f;
        mParentalLockView = new ParentalLockView(context);
        mParentalLockView.setLayoutParams(parentalLockParams);
        if (mParentalLockView != null) mFooterLinearLayout.addView(mParentalLockView);
    }

    private void addPanelFooter(final Context context) {
        mFooterLinearLayout = new LinearLayout(context);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 0.125f;
        mFooterLinearLayout.setLayoutParams(params);
        mFooterLinearLayout.setBackgroundColor(DEFAULT_PANEL_COLOR);
        mFooterLinearLayout.setOrientation(HORIZONTAL);
        mFooterLinearLayout.setWeightSum(1);
        // The footer is assigned and added before its children because the three add methods below
        // insert into mFooterLinearLayout. Their call order fixes the left-to-right order of logo,
        // text and lock.
        if (mFooterLinearLayout != null) addView(mFooterLinearLayout);
        addLogoView(context);
        addRecommendedByView(context);
        addParentalView(context);
    }

    private void addRecommendedByView(final Context context) {
        final LinearLayout.LayoutParams recommendedParams = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT);
        recommendedParams.weight = 0.7f;
        mRecommendedTV = new TextView(context);
        mRecommendedTV.setLayoutParams(recommendedParams);
        mRecommendedTV.setText(DEFAULT_RECOMMENDED_BY_TEXT);
        mRecommendedTV.setTextColor(DEFAULT_RECOMMENDED_BY_TEXT_COLOR);
        mRecommendedTV.setGravity(Gravity.CENTER_VERTICAL);
        // This runs from onLayout only after both sizes were checked to be positive, so the size
        // is never zero here.
        final float recommendedTextSize = RECCOMENDED_TEXT_SIZE_MULTIPLIER * Math.min(mViewHeight, mViewWidth);
        mRecommendedTV.setTextSize(recommendedTextSize);
        if (mRecommendedTV != null) mFooterLinearLayout.addView(mRecommendedTV);
    }

    private void allowPanelTransparency() {
        // A hardware layer together with a transparent background lets the drawn panel shapes show
        // whatever lies behind the view.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void init(final Context context) {
        mLayoutOnce = false;
        setMainLayoutDefs();
        allowPanelTransparency();
    }

    private void layout(final Context context) {
        addMainPanelShape(context);
        addPanelFooter(context);
    }

    private void loadContent() { // for now doing nothing
    }


    private void setMainLayoutDefs() {
        setWeightSum(1);
        setOrientation(VERTICAL);
    }


    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Children are laid out first. The size is then recorded for the text size used in the
        // one-time build.
        super.onLayout(changed, l, t, r, b); // Lay out all child views...
        mViewWidth = getWidth();
        mViewHeight = getHeight();

        // build the panel content once, as soon as the view has a size
        if (!mLayoutOnce &&
                (mViewWidth > 0) &&
                (mViewHeight > 0)) {
            mLayoutOnce = true;
            // Adding children here requests another layout pass. mLayoutOnce is set before
            // building, so that pass skips the build.
            layout(getContext());
        }
    }

    protected void setPanelColor(final int color) {
        // Both fields are null until the first layout with a nonzero size, so calling this earlier
        // throws a NullPointerException.
        mPanelShape.setPanelColor(color);
        mFooterLinearLayout.setBackgroundColor(color);
    }

    public void show(final Activity activity) {
        final FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        900);
        params.gravity = Gravity.BOTTOM;
        // The content area is a FrameLayout, so these FrameLayout params and their gravity apply
        // to the panel.
        activity.addContentView(this, params);
    }
}
