/*
 * Shows a list of content items as ViewPager pages, building a OneContentItemView for each page.
 * With two or more items the items repeat across a fixed 100 pages so the user can keep swiping. A
 * click runs a short animation and then reports the item and its list index to the click listener.
 * A flag blocks further clicks until that animation ends. A separate listener is told once, when
 * page 0 is first built with an item.
 */
package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.animation.Animator;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.general.utils.SdkAnimationsUtils;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.panel_view.OneContentItemView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ItemViewPagerAdapter extends PagerAdapter {

	// ****************************************************************************
	// INTERFACE
	// ****************************************************************************
	public interface ViewPagerItemClickListener {
		public void onClickEnd(ContentItem contentItem, int diplayedPosition);
	}

	// ****************************************************************************
	// INTERFACE
	// ****************************************************************************
	public interface IOnItemInstaniateFinishListener {
		public void onFirstItemReady();
	}

	// ****************************************************************************
	// MEMBERS
	// ****************************************************************************
	protected int mWidth;
	protected int mHeight;
	private ArrayList<ContentItem> mContent;

	private boolean mFirstItemCreated = false;
	/**
	 * Cleared when a click starts and set again in onAnimationEnd, so taps during the animation
	 * are ignored; toggleIsClickable can also set it from outside.
	 */
	private boolean mIsCanClick = true;

	private IOnItemInstaniateFinishListener mItemInstaniateListener;
	private ViewPagerItemClickListener mViewPagerItemClickListener;

	private JSONObject mProperties;

	// ****************************************************************************
	// CTOR
	// ****************************************************************************
	public ItemViewPagerAdapter(JSONObject properties, int widgetWidth, int widgetHeight) {
		mContent = new ArrayList<ContentItem>();
		mWidth = widgetWidth;
		mHeight = widgetHeight;
		mProperties = properties;
	}

	@Override
	public int getCount() {
		// more than one item is repeated over 100 pages to allow looping through the content
		int count = (mContent != null && mContent.size() > 0 ? (mContent.size() == 1 ? 1 : 100) : 0);
		return count;
	}

	/**
	 * The list is stored as given, so clearContent later empties this same list object.
	 */
	public void setContent(ArrayList<ContentItem> content) {
		mContent = content;
		notifyDataSetChanged();
	}

	public void clearContent() {
		mContent.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages wrap onto items by modulo: with 3 items, page 7 shows item 7 % 3 = 1. getCount
		// returns 0 for an empty list, so the pager asks for no pages then.
		final int contentItemPosition = position % mContent.size();
		final ContentItem contentItem = mContent.get(contentItemPosition);

		OneContentItemView view = new OneContentItemView(mProperties, container.getContext(), mWidth, mHeight);
		// The tag holds the pager position, not the index into the content list.
		view.setTag(position);

		view.applyViewSettingsByContentType(contentItem.getContentType());

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsCanClick) {
					mIsCanClick = false;
					SdkAnimationsUtils.animateClick(v, new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							// Reports the list index, not the page position; the click listener
							// must be set before any page is clicked.
							mViewPagerItemClickListener.onClickEnd(contentItem, contentItemPosition);
							mIsCanClick = true;
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					}, 50, 100);
				}
			}
		});

		if (contentItem != null) {
			view.setData(contentItem);
			if (view != null) {
				container.addView(view);
			}
		} else
		{
			container.addView(view);
		}

		// Only page 0 can fire the callback, and mFirstItemCreated is never reset, so it fires at
		// most once for this adapter, even after setContent.
		if (position == 0) {
			if (!mFirstItemCreated && contentItem != null) {
				// inform that the first item is ready
				mFirstItemCreated = true;
				if (mItemInstaniateListener != null) {
					mItemInstaniateListener.onFirstItemReady();
				}
			}
		}

		return view;
	}

	public ContentItem getContentItem(int pos) {
		// pos is a list index; an index past the end gives null.
		return mContent != null && mContent.size() > pos ? mContent.get(pos) : null;
	}

	public boolean isAdapterEmpty() {
		return mContent == null ? true : mContent.isEmpty();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((OneContentItemView) object);

	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager drop and rebuild every page on
		// notifyDataSetChanged, so setContent and clearContent refresh the shown views.
		return POSITION_NONE;
	}

	/**
	 * Number of distinct items, unlike getCount, which returns 100 once there are two or more.
	 */
	public int getRealCount() {
		return mContent.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check is enough.
		return view == object;
	}

	public void setOnItemInstantiateFinishListener(IOnItemInstaniateFinishListener listener) {
		mItemInstaniateListener = listener;
	}

	public void setViewPagerItemClickListener(ViewPagerItemClickListener viewPagerItemClickListener) {
		mViewPagerItemClickListener = viewPagerItemClickListener;
	}

	public void toggleIsClickable(boolean isClickable) {
		mIsCanClick = isClickable;
	}

}
