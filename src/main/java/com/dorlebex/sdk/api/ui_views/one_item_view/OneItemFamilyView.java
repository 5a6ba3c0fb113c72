/*
 * Wraps a touch-blockable ViewPager, a maximize button and two HTML views, and wires them through
 * small static listener classes that each keep a reference back to this view. Page selection
 * drives most of the state: it sets mCurrentItemInView, moves the shared special HTML view into
 * the selected tile and logs impressions of promoted items. The special view's load callbacks
 * toggle its spinner and the maximize button, while the default view's callbacks resume paging and
 * request redraws. Auto scroll, delayed redraws and click restoring all share one main-looper
 * handler.
 */
package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.AnotherInterface;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerType;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlManager;
import com.dorlebex.sdk.api.ui_views.html_view.HtmlViewWrapper;
import com.dorlebex.sdk.api.ui_views.panel_view.OneContentItemView;

import org.json.JSONObject;

import java.util.ArrayList;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;

/**
 * A pager of content items, one at a time, for the panel and the feed. The pager gets its adapter
 * once it is laid out; content set before that is kept and shown then. Pages turn on request or
 * every few seconds while auto scroll runs; an HTML item plays its page in the tile, with a
 * button to open it full screen.
 */
public class OneItemFamilyView extends RelativeLayout {

    /**
     * startPlaybackAction sends RESTART_ANY_ANIMATION and stopPlaybackAction sends
     * STOP_ANY_ANIMATION through it.
     */
    public interface IOnOneItemActionListener {
        void onAction(OneItemAction action);
    }

    public enum OneItemAction {
        STOP_ANY_ANIMATION, RESTART_ANY_ANIMATION, ON_RESET_AUTO_LAUNCH
    }

    /**
     * Asked for a redraw on every scroll step, after content is set, after widget open and 100 ms
     * after the default HTML page loads.
     */
    public interface IOnRefreshListener {
        void onRefreshDrawRequest();
    }

    /**
     * A ViewPager that ignores touches while blocked.
     */
    public static class BlockableViewPager extends ViewPager {

        /**
         * Public and written directly by setOneItemEnableState; while true both touch methods
         * return false.
         */
        public boolean mIsBlocked;

        public BlockableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // The short-circuit skips super entirely while blocked, so the pager never starts
            // tracking a drag.
            return !mIsBlocked && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return !mIsBlocked && super.onTouchEvent(event);
        }
    }

    /**
     * Delay between automatic page turns, and before the first turn after startAutoScroll.
     */
    private static final long AUTO_SCROLL_MILLIS = 5000;

    public BlockableViewPager mViewPager;
    String mWidgetType;
    String mStyleId;
    JSONObject mProperties;
    /**
     * Measured size, zero until the first layout finishes; the adapter and the maximize button
     * size come from it.
     */
    int mWidth;
    int mHeight;
    /**
     * Null until the first layout finishes, which is why the public methods check it before use.
     */
    ItemViewPagerAdapter mAdapter;
    /**
     * Kept so the adapter created later at layout gets a listener set before it existed.
     */
    ItemViewPagerAdapter.ViewPagerItemClickListener mViewPagerItemClickListener;
    View mMaximizeBtn;
    /**
     * Item of the selected page, set by onPageSelected and cleared by clearContent; both maximize
     * paths open this item.
     */
    ContentItem mCurrentItemInView;
    /**
     * A single web view shared by all tiles: each HTML page selection moves it into the selected
     * tile and loads that item's data.
     */
    HtmlViewWrapper mHtmlSpecialView;
    HtmlViewWrapper mHtmlDefaultView;
    private final IOnOneItemActionListener mOnOneItemActionListener;
    private IOnRefreshListener mOnRefreshListener;
    private AnotherInterface mAnotherInterface;
    /**
     * Replaced with a new list on each set or clear rather than edited, so the adapter always
     * receives a fresh list.
     */
    private ArrayList<ContentItem> mContent = new ArrayList<>();
    /**
     * One main-looper handler carries auto scroll, posted redraws and click restoring.
     */
    private final Utils.StaticHandler mHandler = new Utils.StaticHandler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks can find and cancel the pending scroll.
     */
    private final Runnable mAutoScrollRunnable = this::autoScroll;

    public OneItemFamilyView(Context context, String widgetType, String styleId, JSONObject properties, IOnOneItemActionListener listener) {
        super(context);
        mWidgetType = widgetType;
        mStyleId = styleId;
        mProperties = properties;
        mOnOneItemActionListener = listener;
        mViewPager = new BlockableViewPager(context);
        mViewPager.setId(Utils.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));

        TextView maximizeBtn = new TextView(context);
        maximizeBtn.setText("Full screen");
        maximizeBtn.setTextColor(Color.WHITE);
        maximizeBtn.setGravity(Gravity.CENTER);
        maximizeBtn.setBackgroundColor(Color.parseColor("#AA000000"));
        // Hidden until a special HTML page finishes loading for an item that asks for the button.
        maximizeBtn.setVisibility(View.INVISIBLE);
        maximizeBtn.setOnClickListener(new MaximizeClickListener(this));
        LayoutParams maximizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        maximizeParams.addRule(ALIGN_PARENT_TOP);
        maximizeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(maximizeBtn, maximizeParams);
        mMaximizeBtn = maximizeBtn;

        mHtmlDefaultView = HtmlManager.getDefaultHtmlView();
        // The null check lets the view build when HtmlManager has no default view to give.
        if (mHtmlDefaultView != null) {
            mHtmlDefaultView.setHtmlWebViewListener(new DefaultHtmlViewListener(this));
        }
        // The casts require an Activity context; any other context throws ClassCastException here.
        mHtmlSpecialView = new HtmlViewWrapper((Activity) context, true);
        mHtmlSpecialView.setInFocusActivityContext((Activity) context);
        mHtmlSpecialView.setWidgetType(widgetType);
        mHtmlSpecialView.setStyleId(styleId);
        mHtmlSpecialView.setHtmlWebViewListener(new SpecialHtmlViewListener(this));

        Utils.setOnGlobalLayoutFinishListener(this, new LayoutFinishedListener(this));
        // runs right after the adapter is made, with the content set before then
        Utils.setOnGlobalLayoutFinishListener(this, this::showContent);
    }

    private void showContent() {
        // Before any content is set there is nothing to hand to the adapter.
        if (!mContent.isEmpty()) {
            mAdapter.setContent(mContent);
        }
    }

    public void setViewPagerItemClickListener(ItemViewPagerAdapter.ViewPagerItemClickListener listener) {
        mViewPagerItemClickListener = listener;
        // The special HTML view gets the listener at once; the adapter gets it now if it exists,
        // or from mViewPagerItemClickListener when layout creates it.
        mHtmlSpecialView.setViewPagerItemClickListener(listener);
        if (mAdapter != null) {
            mAdapter.setViewPagerItemClickListener(listener);
        }
    }

    public void setOnRefreshDrawRequestListener(IOnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setAnotherInterface(AnotherInterface anotherInterface) {
        mAnotherInterface = anotherInterface;
    }

    /**
     * Pages and items react only while enabled.
     */
    public void setOneItemEnableState(boolean isEnabled) {
        mViewPager.mIsBlocked = !isEnabled;
        // mIsBlocked stops the swipes, and setEnabled marks the pager itself disabled as well.
        mViewPager.setEnabled(isEnabled);
    }

    public void setContent(ArrayList<ContentItem> content) {
        // Copying keeps later edits by the caller from changing the pages; before layout the copy
        // waits for showContent.
        mContent = new ArrayList<>(content);
        if (mAdapter != null) {
            mAdapter.setContent(mContent);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefreshDrawRequest();
        }
    }

    public void clearContent() {
        mContent = new ArrayList<>();
        // Forgetting the selected item means the maximize paths open nothing until a page is
        // selected again.
        mCurrentItemInView = null;
        if (mAdapter != null) {
            mAdapter.setContent(mContent);
        }
    }

    public boolean isEmpty() {
        return mContent.isEmpty();
    }

    public void nextPagerItem() {
        if (mAdapter != null && mAdapter.getCount() > 1) {
            // Wraps to the first page after the last: with 3 pages, page 2 goes to (2 + 1) % 3 =
            // 0. With one page or none nothing moves.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount(), true);
        }
    }

    public void startAutoScroll() {
        // Removing first keeps a single pending turn, so repeated starts never speed up paging.
        stopAutoScroll();
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_MILLIS);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    private void autoScroll() {
        nextPagerItem();
        // Reposting from within the runnable keeps pages turning every 5 s until stopAutoScroll
        // removes it.
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_MILLIS);
    }

    public void startPlaybackAction() {
        if (mOnOneItemActionListener != null) {
            mOnOneItemActionListener.onAction(OneItemAction.RESTART_ANY_ANIMATION);
        }
    }

    public void stopPlaybackAction(boolean stopPlayback) {
        // Nothing is sent when stopPlayback is false.
        if (stopPlayback && mOnOneItemActionListener != null) {
            mOnOneItemActionListener.onAction(OneItemAction.STOP_ANY_ANIMATION);
        }
    }

    /**
     * The widget opened: the page in view becomes the current item.
     */
    public void invokeWidgetOpen() {
        // onPageSelected takes the page modulo getRealCount, so it runs only while the adapter
        // holds items.
        if (mAdapter != null && mAdapter.getRealCount() > 0) {
            onPageSelected(mViewPager.getCurrentItem());
        }
        // Posted rather than run, so the redraw and focus happen after the current message
        // finishes.
        mHandler.post(new RedrawAndFocus(this));
    }

    public void invokeWidgetClose() {
        stopAutoScroll();
    }

    /**
     * Opens the item's page full screen.
     */
    void openMaximizedDialogVew(ContentItem item) {
        if (item != null) {
            // A null item, as after clearContent, opens nothing.
            new WebPlayerDialog(getContext(), item, mWidgetType, mStyleId, WebPlayerType.HTML_PLAYBACK, true).openDialog();
        }
    }

    /**
     * The page came into view: its item becomes the current one, an HTML item's page loads into
     * its tile, and a promoted item's impression is logged.
     */
    private void onPageSelected(int page) {
        // The pager page maps to an item by modulo: page 7 with 3 items gives item 1.
        mCurrentItemInView = mAdapter.getContentItem(page % mAdapter.getRealCount());
        // Hidden on every selection; the special view's load-finished callback decides whether it
        // shows again.
        mMaximizeBtn.setVisibility(View.INVISIBLE);
        if (mCurrentItemInView == null) {
            return;
        }
        // The tile is found by its page number used as view tag; a missing tile, or one that isn't
        // a OneContentItemView, skips the HTML load.
        View tile = mViewPager.findViewWithTag(page);
        if (mCurrentItemInView.getContentType() == ContentType.HTML && tile instanceof OneContentItemView) {
            mHtmlSpecialView.setContentItem(mCurrentItemInView);
            ((OneContentItemView) tile).setActiveWebView(mHtmlSpecialView);
            mHtmlSpecialView.loadHtml(mCurrentItemInView.getData());
        }
        if (mCurrentItemInView.isPromoted()) {
            // The position logged is the item index, not the pager page.
            EventManager.getInstance(getContext()).logSponsoredContentImpressionEvent(getContext(), mWidgetType, mStyleId,
                    "Impression", mCurrentItemInView.getName(), mCurrentItemInView.getAdvertiserID(), mCurrentItemInView.getId(),
                    page % mAdapter.getRealCount());
        }
    }

    // Members of this view that its listeners (LayoutFinishedListener to PageChangeListener) use

    static void selectPage(OneItemFamilyView view, int page) {
        view.onPageSelected(page);
    }

    static AnotherInterface getAnotherInterface(OneItemFamilyView view) {
        return view.mAnotherInterface;
    }

    static IOnRefreshListener getRefreshListener(OneItemFamilyView view) {
        return view.mOnRefreshListener;
    }

    static Utils.StaticHandler getHandler(OneItemFamilyView view) {
        return view.mHandler;
    }

    static class LayoutFinishedListener implements Utils.OnGlobalLayoutFinishedListener
    {
        LayoutFinishedListener(final OneItemFamilyView owner)
        {this.owner=owner;
        }

        /**
         * Runs after layout, so the adapter gets the measured pixel size instead of zero.
         */
        public void onLayoutFinished()
        {
            this.owner.mWidth = owner.getMeasuredWidth();
            this.owner.mHeight = owner.getMeasuredHeight();
            // A fresh adapter is built with the style properties and measured size; the listener
            // field set earlier is handed to it next.
            this.owner.mAdapter = new ItemViewPagerAdapter(this.owner.mProperties, this.owner.mWidth, this.owner.mHeight);
            this.owner.mAdapter.setViewPagerItemClickListener(this.owner.mViewPagerItemClickListener);
            this.owner.mViewPager.setAdapter(this.owner.mAdapter);
            // Starts empty, so the pager has no pages until content is set.
            this.owner.mAdapter.setContent(new ArrayList<>());
            this.owner.mAdapter.notifyDataSetChanged();
            this.owner.mAdapter.setOnItemInstantiateFinishListener(new FirstItemReadyListener(this));
            // Keeps the maximize button square at 22% of the width, e.g. 1000 px gives 220 px.
            final int maxSize=(int)(this.owner.mWidth*0.22F);
            // The params are edited in place, so the new size applies when the button is next laid
            // out.
            this.owner.mMaximizeBtn.getLayoutParams().width=maxSize;
            this.owner.mMaximizeBtn.getLayoutParams().height=maxSize;
        }

        final OneItemFamilyView owner;
    }

    static class FirstItemReadyListener implements ItemViewPagerAdapter.IOnItemInstaniateFinishListener
    {
        FirstItemReadyListener(final LayoutFinishedListener outer)
        {this.parent=outer;
        }

        /**
         * Only feed widgets react; page 0 goes to selectPage once the first item is built.
         */
        public void onFirstItemReady()
        {
            // equals is called on mWidgetType, so the widget type passed to the constructor must
            // not be null.
            if (parent.owner.mWidgetType.equals(WidgetType.WIDGET_TYPE_FEED.getStringValue())){
                OneItemFamilyView.selectPage(parent.owner, 0);
            }
        }

        final LayoutFinishedListener parent;
    }

    /**
     * Callbacks of the default HTML view from HtmlManager: they forward widget toggles, open the
     * current item maximized, resume paging after playback and request a delayed redraw.
     */
    static class DefaultHtmlViewListener extends IOnHtmlWebViewInterface
    {
        DefaultHtmlViewListener(final OneItemFamilyView owner)
        {this.owner=owner;
        }

        /**
         * Forwarded to AnotherInterface when one is set, and dropped otherwise; the special view's
         * listener does the same.
         */
        public void toggleWidgetState(final boolean enable)
        {
            if (OneItemFamilyView.getAnotherInterface(this.owner) != null)
                OneItemFamilyView.getAnotherInterface(this.owner).toggleWidgetState(enable);

        }

        public void onOpenMaximized()
        {
            // Opens whichever item is selected when the call arrives, or nothing if none is.
            this.owner.openMaximizedDialogVew(this.owner.mCurrentItemInView);
        }

        /**
         * Playback is over, so auto scrolling resumes and the pager advances one page.
         */
        public void onDonePlayBack()
        {
            // startAutoScroll restarts the 5 s timer and nextPagerItem turns a page at once, so
            // the next automatic turn comes 5 s after this one.
            this.owner.startAutoScroll();
            this.owner.nextPagerItem();
        }

        public void onHtmlFinishedLoading()
        {
            // super runs first so the base interface's own handling of the finish is kept.
            super.onHtmlFinishedLoading();
            // The redraw request is posted 100 ms after loading ends rather than run at once.
            OneItemFamilyView.getHandler(this.owner).postDelayed(new RedrawAfterLoad(this), 100L);
        }

        final OneItemFamilyView owner;
    }

    static class RedrawAfterLoad implements Runnable
    {
        RedrawAfterLoad(final DefaultHtmlViewListener outer)
        {this.parent=outer;
        }

        /**
         * Requests a redraw only when getRefreshListener returns non-null.
         */
        public void run()
        {
            if (OneItemFamilyView.getRefreshListener(parent.owner) != null)
                OneItemFamilyView.getRefreshListener(parent.owner).onRefreshDrawRequest();

        }

        final DefaultHtmlViewListener parent;
    }

    /**
     * Callbacks of the shared tile web view: load start shows its spinner and hides the maximize
     * button, load finish hides the spinner and sets the button from the current item.
     */
    static class SpecialHtmlViewListener extends IOnHtmlWebViewInterface
    {
        SpecialHtmlViewListener(final OneItemFamilyView owner)
        {this.owner=owner;
        }

        public void toggleWidgetState(final boolean enable)
        {
            if (OneItemFamilyView.getAnotherInterface(this.owner) != null)
                OneItemFamilyView.getAnotherInterface(this.owner).toggleWidgetState(enable);

        }

        public void onHtmlStartLoading()
        {
            // The progress view is only touched while the special view is shown.
            if (this.owner.mHtmlSpecialView.getVisibility() == View.VISIBLE)
                this.owner.mHtmlSpecialView.showLoadingProgressView();
            // INVISIBLE hides the button but keeps its layout space.
            this.owner.mMaximizeBtn.setVisibility(View.INVISIBLE);
        }

        public void onHtmlFinishedLoading()
        {
            if (this.owner.mHtmlSpecialView.getVisibility() == View.VISIBLE)
                this.owner.mHtmlSpecialView.hideLoadingProgressView();
            // With no current item the button stays hidden, as set at load start.
            if (this.owner.mCurrentItemInView != null)
                if (this.owner.mCurrentItemInView.getShouldDisplayMaximizeButton())
                    this.owner.mMaximizeBtn.setVisibility(View.VISIBLE);
                else
                    this.owner.mMaximizeBtn.setVisibility(View.INVISIBLE);
        }

        final OneItemFamilyView owner;
    }

    static class MaximizeClickListener implements View.OnClickListener
    {
        MaximizeClickListener(final OneItemFamilyView owner)
        {this.owner=owner;
        }

        /**
         * Plays the click animation first; opening happens in its end callback.
         */
        public void onClick(final View v)
        {
            // The click animation receives the tapped view, so the button itself animates before
            // anything opens.
            GenAnimator.clickItemAnimation(v, 70, new MaximizeAnimationListener(this));
        }

        final OneItemFamilyView owner;
    }

    static class MaximizeAnimationListener implements GenAnimator.ViewAnimationListener
    {
        MaximizeAnimationListener(final MaximizeClickListener outer)
        {this.parent=outer;
        }

        public void onAnimationStart()
        {
        }

        /**
         * The dialog opens only after the click animation ends, for the item current at that moment.
         */
        public void onAnimationEnd()
        {
            this.parent.owner.openMaximizedDialogVew(this.parent.owner.mCurrentItemInView);
        }

        final MaximizeClickListener parent;
    }

    static class RedrawAndFocus implements Runnable
    {
        RedrawAndFocus(final OneItemFamilyView owner)
        {this.owner=owner;
        }

        /**
         * The redraw is skipped when getRefreshListener returns null; the focus call always runs.
         */
        public void run()
        {
            // Uses the refresh listener current at run time, which may differ from the one set
            // when the post was made.
            if (OneItemFamilyView.getRefreshListener(this.owner) != null)
                OneItemFamilyView.getRefreshListener(this.owner).onRefreshDrawRequest();
            this.owner.mHtmlDefaultView.requestFocusOn(false);
        }

        final OneItemFamilyView owner;
    }

    static class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        PageChangeListener(final OneItemFamilyView owner)
        {this.owner=owner;
        }

        /**
         * Runs on every scroll step, so a redraw is requested many times per swipe.
         */
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
        {
            if (OneItemFamilyView.getRefreshListener(this.owner) != null)
                OneItemFamilyView.getRefreshListener(this.owner).onRefreshDrawRequest();
        }

        /**
         * mAdapter is assigned before the pager receives it, so it is never null when the pager
         * reports a selection.
         */
        public void onPageSelected(final int position)
        {
            // Nothing happens while the adapter holds no items.
            if (this.owner.mAdapter.getRealCount() > 0)
            {
                // Item clicks stay blocked for 750 ms after each page selection.
                this.owner.mAdapter.toggleIsClickable(false);
                OneItemFamilyView.getHandler(this.owner).removeCallbacks(null);
                OneItemFamilyView.getHandler(this.owner).postDelayed(new RestoreClicks(this), 750L);
                // Passes the pager page, which can exceed the item count, e.g. page 5 with 3 items.
                OneItemFamilyView.selectPage(this.owner, position);
            }
        }

        /**
         * Scroll state changes are ignored; redraws come from onPageScrolled.
         */
        public void onPageScrollStateChanged(final int state)
        {
        }

        final OneItemFamilyView owner;
    }

    static class RestoreClicks implements Runnable
    {
        RestoreClicks(final PageChangeListener outer)
        {this.parent=outer;
        }

        /**
         * Restores item clicks after the delay posted on page selection.
         */
        public void run()
        {
            this.parent.owner.mAdapter.toggleIsClickable(true);
        }

        final PageChangeListener parent;
    }
}
