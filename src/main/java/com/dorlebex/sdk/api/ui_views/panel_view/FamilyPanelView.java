/*
 * Shows content items one at a time in a pager inside a sliding panel, with a narrow "next" button
 * to the pager's right and an animated image filling the space to its left. The constructor sizes
 * the pager from fixed base dimensions times the screen scale factor. The init hooks create the
 * child views and add them to the inner container, and initPanelViewsRules then rewrites their
 * layout params and links them by view id, so it needs those views to exist already. Expand and
 * collapse callbacks, window focus and visibility changes start or stop the pager's auto-scroll,
 * which starts only while the panel state is OPEN. Clicks on pager items pass through the
 * mAllowClickHandling gate, which a click clears and the content execution handler's restore
 * callback sets again.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.ContentExecutionHandler;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.assets_handling.AssetUtil;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.custom_drawables.ShadowView;
import com.dorlebex.sdk.api.ui_views.one_item_view.ItemViewPagerAdapter;
import com.dorlebex.sdk.api.ui_views.one_item_view.OneItemFamilyView;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

import java.util.ArrayList;

import org.json.JSONObject;

public class FamilyPanelView extends AbstractPanelView {
    /**
     * Debug log tag.
     */
    public static final String TAG = FamilyPanelView.class.getSimpleName();
    /**
     * Base pager size before scaling; the constructor multiplies both by the screen scale factor,
     * so a factor of 1.5 gives a 990 by 630 pager.
     */
    public static final float ITEM_WIDTH = 660f;
    public static final float ITEM_HEIGHT = 420f;
    /**
     * Corner radius in dp for the rounded corners drawn by setFamilyColorAndShape.
     */
    private static final int DEFAULT_CORNER_RADIUS = 4;
    public AssetView mNextButton;
    protected int mViewPagerWidth;
    protected int mViewPagerHeight;
    protected AssetView mGifView;
    /**
     * Set from the "nextBtnAnimType" widget property in prepareProperties, falling back to 1 when
     * the key is absent.
     */
    protected int mBtnAnimType = 1;

    public FamilyPanelView(Context context, JSONObject widgetProperties) {
        super(context, widgetProperties);
        // Calculate properties according to screen density
        float scaleFactor = ScreenUtils.getScaleFactor(getContext());
        // The cast truncates toward zero, so a factor of 1.333 gives 879 for the width (879.78)
        // and 559 for the height (559.86).
        mViewPagerWidth = (int) (ITEM_WIDTH * scaleFactor);
        mViewPagerHeight = (int) (ITEM_HEIGHT * scaleFactor);
    }

    @Override
    protected void prepareProperties() {
        super.prepareProperties();
        // optInt returns the default of 1 when the key is missing or its value cannot be read as a
        // number.
        mBtnAnimType = mWidgetProperties.optInt("nextBtnAnimType", 1);
    }

    @Override
    protected void initInnerPanelView() {
        // View pager
        mOneItemFamilyView = new OneItemFamilyView(getContext(), WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId,
                mWidgetProperties, new OneItemFamilyView.IOnOneItemActionListener() {
            @Override
            public void onAction(OneItemFamilyView.OneItemAction action) {
                // Lets the pager drive the side animation and the auto-launch timer;
                // ON_RESET_AUTO_LAUNCH passes a null token, which clears every pending callback
                // and message on the static handler.
                switch (action) {
                    case STOP_ANY_ANIMATION:
                        mGifView.stopGifAnim();
                        break;
                    case RESTART_ANY_ANIMATION:
                        mGifView.startGifAnim();
                        break;
                    case ON_RESET_AUTO_LAUNCH:
                        getStaticHandler().removeCallbacksAndMessages(null);
                        break;
                }
            }
        });
        // Creating layout params
        mOneItemFamilyView.setId(Utils.generateViewId());
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 2dp top margin and the -2dp bottom margin shift the pager down by 2dp, so its lower
        // edge overlaps whatever sits below it by that much.
        viewPagerParams.setMargins(0, Utils.dpTOpx(getContext(), 2), 0, Utils.dpTOpx(getContext(), -2));
        // Adding pager to inner container
        mInnerContainer.addView(mOneItemFamilyView, viewPagerParams);
        mOneItemFamilyView.setViewPagerItemClickListener(new ItemViewPagerAdapter.ViewPagerItemClickListener() {
            @Override
            public void onClickEnd(ContentItem contentItem, final int itemPosition) {
                // Only one item click is handled at a time: the flag is cleared here and set again
                // only when the handler calls onRestoreClick, so taps made in between are dropped.
                if (mAllowClickHandling) {
                    mAllowClickHandling = false;
                    ContentExecutionHandler.handleContentItemClick(getContext(), contentItem,
                            WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId,
                            itemPosition, true, new ContentExecutionHandler.IOnHandleClickListener() {
                                @Override
                                public void onRestoreClick() {
                                    mAllowClickHandling = true;
                                }
                            });
                }
            }
        });
        // The pager starts disabled and is enabled only when the panel begins to expand or
        // setPanelEnabled is called.
        mOneItemFamilyView.setOneItemEnableState(false);
        mOneItemFamilyView.setOnRefreshDrawRequestListener(new OneItemFamilyView.IOnRefreshListener() {
            @Override
            public void onRefreshDrawRequest() {
                // When the pager asks for a redraw, the whole panel is raised above its siblings
                // and takes focus.
                bringToFront();
                requestFocus();
            }
        });

        // Both views are added after the pager, so the inner container holds the pager, the next
        // button and the animation view, in that order.
        initNextButton();
        initAnimationView();
    }

    private void initNextButton() {
        // Creating next button
        mNextButton = new AssetView(getContext());
        mNextButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mNextButton.setId(Utils.generateViewId());
        // Creating layout params
        RelativeLayout.LayoutParams nextBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Adding next button to inner container
        mInnerContainer.addView(mNextButton, nextBtnParams);

        // Adding on click listener for the 'next' button
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks stay off during the 80 ms click animation, so a quick second tap cannot
                // advance the pager twice; the pager moves on only after the animation ends.
                mNextButton.setClickable(false);
                GenAnimator.clickItemAnimation(v, 80, new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        mNextButton.setClickable(true);
                        mOneItemFamilyView.nextPagerItem();
                    }
                });
            }
        });
        // Update properties
        mNextButton.loadAsset(AssetUtil.getAssetFile(getContext(), mWidgetProperties.optString("nextBtnUrl", null)), null);
    }

    /**
     * Builds the animation view that fills the area beside the pager and starts loading its asset.
     */
    private void initAnimationView() {
        // Creating animation view
        mGifView = new AssetView(getContext());
        mGifView.setId(Utils.generateViewId());
        mGifView.setScaleType(ImageView.ScaleType.FIT_END);
        // Creating layout params
        RelativeLayout.LayoutParams nextBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This 4dp bottom margin lasts only until initPanelViewsRules gives the view new params
        // with no margins.
        nextBtnParams.setMargins(0, 0, 0, Utils.dpTOpx(getContext(), 4));
        // Adding animation view to inner container
        mInnerContainer.addView(mGifView, nextBtnParams);

        // Swallow touches on the animation view
        mGifView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps on the animation never reach the
                // views beneath it.
                return true;
            }

        });
        // Update properties
        loadAnimation();
    }

    @Override
    protected void initPanelViewsRules() {
        // Martial layout params of the entire panel view
        int handleSizeAndMarginsSum = Utils.dpTOpx(getContext(), 30);
        // Panel width is one and a half pager widths plus 30dp for the button and margins; with a
        // 990 px pager and 30dp equal to 90 px, that is 1485 + 90 = 1575 px.
        int panelViewWidth = (int) ((mViewPagerWidth * 1.50) + handleSizeAndMarginsSum);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = panelViewWidth;
        // panel view internal padding
        int panelViewPadding = Utils.dpTOpx(getContext(), 4);
        mInnerContainer.setPadding(0, panelViewPadding, 0, panelViewPadding);
        mInnerContainer.setLayoutParams(layoutParams);
        // Martial layout params of ViewPager
        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) mOneItemFamilyView.getLayoutParams();
        viewPagerParams.width = mViewPagerWidth;
        viewPagerParams.height = mViewPagerHeight;
        // Same params object as viewPagerParams; the LEFT_OF rule places the pager directly to the
        // left of the next button.
        RelativeLayout.LayoutParams viewPagerParams2 = (RelativeLayout.LayoutParams) mOneItemFamilyView.getLayoutParams();
        viewPagerParams2.addRule(RelativeLayout.LEFT_OF, mNextButton.getId());
        // Martial layout params of GifView
        RelativeLayout.LayoutParams GifViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The animation view spans from the left edge to the pager and matches the pager's top and
        // bottom, so it fills the strip beside the pager.
        GifViewParams.addRule(RelativeLayout.LEFT_OF, mOneItemFamilyView.getId());
        GifViewParams.addRule(RelativeLayout.ALIGN_TOP, mOneItemFamilyView.getId());
        GifViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, mOneItemFamilyView.getId());
        mGifView.setLayoutParams(GifViewParams);
        // Martial layout params of NextButton
        RelativeLayout.LayoutParams viewRunNowBtnParams = new RelativeLayout.LayoutParams(Utils.dpTOpx(getContext(), 30), RelativeLayout.LayoutParams.MATCH_PARENT);
        mNextButton.setLayoutParams(viewRunNowBtnParams);
        viewRunNowBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewRunNowBtnParams.addRule(RelativeLayout.ALIGN_TOP, mOneItemFamilyView.getId());
        viewRunNowBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, mOneItemFamilyView.getId());
        // Martial layout params of bottom bar container
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) mBottomBarContainer.getLayoutParams();
        // The bottom bar gets the full panel width and sits under the pager.
        bottomBarParams.width = panelViewWidth;
        bottomBarParams.addRule(RelativeLayout.BELOW, mOneItemFamilyView.getId());
        // Martial layout params of shadowdow
        RelativeLayout.LayoutParams shadowDownParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mShadowView.setLayoutParams(shadowDownParams);
        // The shadow first covers exactly the inner container's bounds; the negative margins set
        // in the switches below extend it 10dp past chosen edges.
        shadowDownParams.addRule(RelativeLayout.ALIGN_LEFT, mInnerContainer.getId());
        shadowDownParams.addRule(RelativeLayout.ALIGN_RIGHT, mInnerContainer.getId());
        shadowDownParams.addRule(RelativeLayout.ALIGN_TOP, mInnerContainer.getId());
        shadowDownParams.addRule(RelativeLayout.ALIGN_BOTTOM, mInnerContainer.getId());
        // Martial layout params of panel handle
        RelativeLayout.LayoutParams panelHandleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPanelHandle.setLayoutParams(panelHandleParams);
        // Update powered by text view visibility
        mPoweredByTextView.setVisibility(View.VISIBLE);
        // Update the inner views visibility according to the panel state
        if (mPanelState == PanelViewState.OPEN) {
            mShadowView.setVisibility(View.VISIBLE);
            mInnerContainer.setVisibility(View.VISIBLE);
        } else {
            mShadowView.setVisibility(View.INVISIBLE);
            mInnerContainer.setVisibility(View.INVISIBLE);
        }
        int shadowDownSize = Utils.dpTOpx(getContext(), 10);
        // Arranging panel handle view and panel top/bottom arrangement
        switch (mPanelType) {
            case TOP:
                // Martial layout params
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                panelHandleParams.addRule(RelativeLayout.BELOW, mInnerContainer.getId());
                // Shadowdown arrangement
                shadowDownParams.bottomMargin = -shadowDownSize;
                break;
            case BOTTOM:
                // Martial layout params
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                panelHandleParams.addRule(RelativeLayout.ABOVE, mInnerContainer.getId());
                // Shadowdown
                shadowDownParams.topMargin = -shadowDownSize;
                break;
        }
        // Martial layout params according to handle position

        int handleMargin = Utils.dpTOpx(getContext(), 6);
        // CENTER centres the container and handle and widens the shadow on both sides. END pins
        // them right with a 6dp handle inset and widens the shadow only to the left. Any other
        // value, including the start side, mirrors END to the left.
        switch (mHandlePosition) {
            case CENTER:
                // Martial layout params
                panelHandleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Shadowdown arrangement
                shadowDownParams.leftMargin = -shadowDownSize;
                shadowDownParams.rightMargin = -shadowDownSize;
                break;
            case END:
                // Martial layout params
                panelHandleParams.addRule(RelativeLayout.ALIGN_RIGHT, mInnerContainer.getId());
                panelHandleParams.rightMargin = handleMargin;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Shadowdown arrangement
                shadowDownParams.leftMargin = -shadowDownSize;
                break;
            default:
                // Martial layout params
                panelHandleParams.addRule(RelativeLayout.ALIGN_LEFT, mInnerContainer.getId());
                panelHandleParams.leftMargin = handleMargin;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Shadowdown arrangement
                shadowDownParams.rightMargin = -shadowDownSize;
                break;
        }
        // Update the shadowdown configuration
        mShadowView.setConfiguration(mPanelType, mHandlePosition);
    }

    @Override
    protected void setContentAndRefresh(ArrayList<ContentItem> content) {
        // Null or empty content is ignored, so the pager keeps whatever it already shows.
        if (content != null && !content.isEmpty()) {
            // Set content and update UI
            mOneItemFamilyView.setContent(content);
        }
    }

    @Override
    public void setPanelEnabled(boolean isEnabled) {
        // Playback starts even when isEnabled is false.
        mOneItemFamilyView.setOneItemEnableState(isEnabled);
        mOneItemFamilyView.startPlaybackAction();
    }


    @Override
    protected void clearPanelContent() {
        mOneItemFamilyView.clearContent();
    }

    @Override
    protected void onExpandPanelAnimationStarted() {
        // The pager is enabled and made visible before the widget-open call and auto-scroll begin.
        mOneItemFamilyView.setOneItemEnableState(true);
        mShadowView.setVisibility(View.VISIBLE);
        mInnerContainer.setVisibility(View.VISIBLE);
        mOneItemFamilyView.invokeWidgetOpen();
        startHandlers();
    }

    @Override
    protected void onCollapsePanelAnimationEnded() {
        // The reverse of expansion: views are hidden and auto-scroll stops before the pager is
        // disabled.
        mShadowView.setVisibility(View.INVISIBLE);
        mInnerContainer.setVisibility(View.INVISIBLE);
        mOneItemFamilyView.invokeWidgetClose();
        stopHandlers();
        mOneItemFamilyView.setOneItemEnableState(false);
    }

    /**
     * Load events need no action from this panel.
     */
    @Override
    protected void onContentDataLoadStarted() {
        // Not handled in this case
    }

    @Override
    protected void onContentDataLoadEnded() {
        // Not handled in this case
    }

    @Override
    protected void onContentDataLoadFailed() {
        // Not handled in this case
    }

    @Override
    protected void onNoOffers() {
        // Not handled in this case
    }

    @Override
    protected void initShadowView() {
        // Creating shadow down
        mShadowView = new ShadowView(getContext());
        RelativeLayout.LayoutParams shadowDowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The shadow goes into mContainer, not the inner container; initPanelViewsRules later
        // aligns it to the inner container's bounds.
        mContainer.addView(mShadowView, shadowDowParams);
    }

    @Override
    protected void initBottomBar() {
        super.initBottomBar();
    }

    @Override
    public void setPanelColor(int color) {
        super.setPanelColor(color);
        // Before the inner container exists only the base class handles the color; the shape is
        // applied once the container is there.
        if (mInnerContainer != null) {
            setFamilyColorAndShape(mPanelType, mHandlePosition, mPanelBgColor);
        }
    }

    /**
     * Builds the inner container background. setCornerRadii takes x and y pairs for the top-left,
     * top-right, bottom-right and bottom-left corners, and only the corners away from the parent
     * edge are rounded. For a TOP panel at END only bottom-left gets the radius; for a bottom
     * panel at CENTER both top corners do.
     */
    private void setFamilyColorAndShape(PANEL_TYPE panelType, HANDLE_POSITION handlePosition, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // DEFAULT_CORNER_RADIUS is in dp; dpTOpx turns it into pixels for the drawable, so 4dp at
        // density 2 gives a radius of 8.
        float radius = Utils.dpTOpx(getContext(), DEFAULT_CORNER_RADIUS);
        switch (panelType) {
            case TOP:
                switch (handlePosition) {
                    case CENTER:
                        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
                        break;
                    case END:
                        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
                        break;
                    default:
                        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, 0, 0});
                        break;
                }
                break;
            default:
                switch (handlePosition) {
                    case CENTER:
                        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
                        break;
                    case END:
                        gradientDrawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, 0, 0});
                        break;
                    default:
                        gradientDrawable.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, 0, 0});
                        break;
                }
                break;
        }
        // setBackground exists only from API 16 on; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            mInnerContainer.setBackground(gradientDrawable);
        else
            mInnerContainer.setBackgroundDrawable(gradientDrawable);
    }

    private void loadAnimation() {
        if (mGifView != null) {
            // Tries the "animUrlNew" asset first; if it fails to load, "animUrl" is loaded instead
            // with no listener, so a second failure is not retried.
            mGifView.loadAsset(AssetUtil.getAssetFile(getContext(), mWidgetProperties.optString("animUrlNew", null)), new AssetView.IOnAssetLoadedListener() {

                @Override
                public void onAssetLoaded(boolean wasLoaded) {
                    if (!wasLoaded) {
                        //fall back to old image
                        mGifView.loadAsset(AssetUtil.getAssetFile(getContext(), mWidgetProperties.optString("animUrl", null)), null);
                    }
                }
            });
        }

    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining window focus restarts auto-scroll, and losing it stops it; startHandlers
        // restarts only while the panel is OPEN.
        if (hasWindowFocus) {
            startHandlers();
        } else {
            stopHandlers();
        }
    }

    // Panel view swipes into view
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Auto-scroll follows visibility only when the pager already holds content.
        if (mOneItemFamilyView != null && !mOneItemFamilyView.isEmpty()) {
            if (visibility == View.VISIBLE) {
                startHandlers();
            } else {
                stopHandlers();
            }
        }
    }

    // Activity is hidden/killed/destroyed
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback completely and halts the animation.
        pauseAction(true);
    }

    private void startHandlers() {
        // Stopping first means every start begins from a stopped state, and a call while the panel
        // is not OPEN leaves auto-scroll stopped.
        stopHandlers();
        if (getPanelViewState() == PanelViewState.OPEN) {
            mOneItemFamilyView.startAutoScroll();
        }
    }

    // Stop the auto scroll
    private void stopHandlers() {
        mOneItemFamilyView.stopAutoScroll();
    }

    /**
     * Playback resumes only when the caller passes true and the pager exists.
     */
    public void resumeAction(boolean resumePlaybackState) {
        if (mOneItemFamilyView != null && resumePlaybackState) {
            mOneItemFamilyView.startPlaybackAction();
        }
    }

    /**
     * Passes the flag to the pager's playback; the animation is stopped whatever the flag's value.
     */
    public void pauseAction(boolean stopPlayback) {
        if (mOneItemFamilyView != null) {
            mOneItemFamilyView.stopPlaybackAction(stopPlayback);
        }
        if (mGifView != null) {
            // Stop gif animation
            mGifView.stopGifAnim();
        }
    }
}
