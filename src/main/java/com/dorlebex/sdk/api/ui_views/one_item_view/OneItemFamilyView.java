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

/**
 * A pager of content items, one at a time, for the panel and the feed. The pager gets its adapter
 * once it is laid out; content set before that is kept and shown then. Pages turn on request or
 * every few seconds while auto scroll runs; an HTML item plays its page in the tile, with a
 * button to open it full screen.
 */
public class OneItemFamilyView extends RelativeLayout {

    public interface IOnOneItemActionListener {
        void onAction(OneItemAction action);
    }

    public enum OneItemAction {
        STOP_ANY_ANIMATION, RESTART_ANY_ANIMATION, ON_RESET_AUTO_LAUNCH
    }

    public interface IOnRefreshListener {
        void onRefreshDrawRequest();
    }

    /**
     * A ViewPager that ignores touches while blocked.
     */
    public static class BlockableViewPager extends ViewPager {

        public boolean mIsBlocked;

        public BlockableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return !mIsBlocked && super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return !mIsBlocked && super.onTouchEvent(event);
        }
    }

    private static final long AUTO_SCROLL_MILLIS = 5000;

    public BlockableViewPager mViewPager;
    String mWidgetType;
    String mStyleId;
    JSONObject mProperties;
    int mWidth;
    int mHeight;
    ItemViewPagerAdapter mAdapter;
    ItemViewPagerAdapter.ViewPagerItemClickListener mViewPagerItemClickListener;
    View mMaximizeBtn;
    ContentItem mCurrentItemInView;
    HtmlViewWrapper mHtmlSpecialView;
    HtmlViewWrapper mHtmlDefaultView;
    private final IOnOneItemActionListener mOnOneItemActionListener;
    private IOnRefreshListener mOnRefreshListener;
    private AnotherInterface mAnotherInterface;
    private ArrayList<ContentItem> mContent = new ArrayList<>();
    private final Utils.StaticHandler mHandler = new Utils.StaticHandler(Looper.getMainLooper());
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
        mViewPager.addOnPageChangeListener(new OneItemFamilyView$6(this));

        TextView maximizeBtn = new TextView(context);
        maximizeBtn.setText("Full screen");
        maximizeBtn.setTextColor(Color.WHITE);
        maximizeBtn.setGravity(Gravity.CENTER);
        maximizeBtn.setBackgroundColor(Color.parseColor("#AA000000"));
        maximizeBtn.setVisibility(View.INVISIBLE);
        maximizeBtn.setOnClickListener(new OneItemFamilyView$4(this));
        LayoutParams maximizeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        maximizeParams.addRule(ALIGN_PARENT_TOP);
        maximizeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(maximizeBtn, maximizeParams);
        mMaximizeBtn = maximizeBtn;

        mHtmlDefaultView = HtmlManager.getDefaultHtmlView();
        if (mHtmlDefaultView != null) {
            mHtmlDefaultView.setHtmlWebViewListener(new OneItemFamilyView$2(this));
        }
        mHtmlSpecialView = new HtmlViewWrapper((Activity) context, true);
        mHtmlSpecialView.setInFocusActivityContext((Activity) context);
        mHtmlSpecialView.setWidgetType(widgetType);
        mHtmlSpecialView.setStyleId(styleId);
        mHtmlSpecialView.setHtmlWebViewListener(new OneItemFamilyView$3(this));

        Utils.setOnGlobalLayoutFinishListener(this, new OneItemFamilyView$1(this));
        // runs right after the adapter is made, with the content set before then
        Utils.setOnGlobalLayoutFinishListener(this, this::showContent);
    }

    private void showContent() {
        if (!mContent.isEmpty()) {
            mAdapter.setContent(mContent);
        }
    }

    public void setViewPagerItemClickListener(ItemViewPagerAdapter.ViewPagerItemClickListener listener) {
        mViewPagerItemClickListener = listener;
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
        mViewPager.setEnabled(isEnabled);
    }

    public void setContent(ArrayList<ContentItem> content) {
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
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount(), true);
        }
    }

    public void startAutoScroll() {
        stopAutoScroll();
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_MILLIS);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollRunnable);
    }

    private void autoScroll() {
        nextPagerItem();
        mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_MILLIS);
    }

    public void startPlaybackAction() {
        if (mOnOneItemActionListener != null) {
            mOnOneItemActionListener.onAction(OneItemAction.RESTART_ANY_ANIMATION);
        }
    }

    public void stopPlaybackAction(boolean stopPlayback) {
        if (stopPlayback && mOnOneItemActionListener != null) {
            mOnOneItemActionListener.onAction(OneItemAction.STOP_ANY_ANIMATION);
        }
    }

    /**
     * The widget opened: the page in view becomes the current item.
     */
    public void invokeWidgetOpen() {
        if (mAdapter != null && mAdapter.getRealCount() > 0) {
            onPageSelected(mViewPager.getCurrentItem());
        }
        mHandler.post(new OneItemFamilyView$5(this));
    }

    public void invokeWidgetClose() {
        stopAutoScroll();
    }

    /**
     * Opens the item's page full screen.
     */
    void openMaximizedDialogVew(ContentItem item) {
        if (item != null) {
            new WebPlayerDialog(getContext(), item, mWidgetType, mStyleId, WebPlayerType.HTML_PLAYBACK, true).openDialog();
        }
    }

    /**
     * The page came into view: its item becomes the current one, an HTML item's page loads into
     * its tile, and a promoted item's impression is logged.
     */
    private void onPageSelected(int page) {
        mCurrentItemInView = mAdapter.getContentItem(page % mAdapter.getRealCount());
        mMaximizeBtn.setVisibility(View.INVISIBLE);
        if (mCurrentItemInView == null) {
            return;
        }
        View tile = mViewPager.findViewWithTag(page);
        if (mCurrentItemInView.getContentType() == ContentType.HTML && tile instanceof OneContentItemView) {
            mHtmlSpecialView.setContentItem(mCurrentItemInView);
            ((OneContentItemView) tile).setActiveWebView(mHtmlSpecialView);
            mHtmlSpecialView.loadHtml(mCurrentItemInView.getData());
        }
        if (mCurrentItemInView.isPromoted()) {
            EventManager.getInstance(getContext()).logSponsoredContentImpressionEvent(getContext(), mWidgetType, mStyleId,
                    "Impression", mCurrentItemInView.getName(), mCurrentItemInView.getAdvertiserID(), mCurrentItemInView.getId(),
                    page % mAdapter.getRealCount());
        }
    }

    // Members of this view that its listeners (OneItemFamilyView$1..$6) use

    static void access$000(OneItemFamilyView view, int page) {
        view.onPageSelected(page);
    }

    static AnotherInterface access$100(OneItemFamilyView view) {
        return view.mAnotherInterface;
    }

    static IOnRefreshListener access$200(OneItemFamilyView view) {
        return view.mOnRefreshListener;
    }

    static Utils.StaticHandler access$300(OneItemFamilyView view) {
        return view.mHandler;
    }
}
