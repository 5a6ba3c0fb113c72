package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.AnotherInterface;
import com.dorlebex.sdk.api.structure.ContentItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A pager of content items, one at a time, for the panel and the feed. This first cut builds the
 * pager once it is laid out (content set before that is kept and shown then), turns pages on
 * request or every few seconds while auto scroll runs, and hands item clicks to the click
 * listener.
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
    private final IOnOneItemActionListener mOnOneItemActionListener;
    private IOnRefreshListener mOnRefreshListener;
    private AnotherInterface mAnotherInterface;
    private ArrayList<ContentItem> mContent = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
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
        Utils.setOnGlobalLayoutFinishListener(this, this::createAdapter);
    }

    private void createAdapter() {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mAdapter = new ItemViewPagerAdapter(mProperties, mWidth, mHeight);
        mAdapter.setViewPagerItemClickListener(mViewPagerItemClickListener);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setContent(mContent);
    }

    public void setViewPagerItemClickListener(ItemViewPagerAdapter.ViewPagerItemClickListener listener) {
        mViewPagerItemClickListener = listener;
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

    public void invokeWidgetOpen() {
        setOneItemEnableState(true);
    }

    public void invokeWidgetClose() {
        stopAutoScroll();
    }
}
