package com.dorlebex.sdk.api.ui_views.one_item_view;

import com.dorlebex.sdk.api.general.utils.Utils;

import java.util.ArrayList;

class OneItemFamilyView$1 implements Utils.OnGlobalLayoutFinishedListener
{
	OneItemFamilyView$1(final OneItemFamilyView this$0)
	{this.owner=this$0;
	}

	/**
	 * Runs after layout, so the adapter gets the measured pixel size instead of zero.
	 */
	public void onLayoutFinished()
	{
		this.owner.mWidth = owner.getMeasuredWidth();
		this.owner.mHeight = owner.getMeasuredHeight();
		this.owner.mAdapter = new ItemViewPagerAdapter(this.owner.mProperties, this.owner.mWidth, this.owner.mHeight);
		this.owner.mAdapter.setViewPagerItemClickListener(this.owner.mViewPagerItemClickListener);
		this.owner.mViewPager.setAdapter(this.owner.mAdapter);
		// Starts empty, so the pager has no pages until content is set.
		this.owner.mAdapter.setContent(new ArrayList<>());
		this.owner.mAdapter.notifyDataSetChanged();
		this.owner.mAdapter.setOnItemInstantiateFinishListener(new OneItemFamilyView$1$1(this));
		// Keeps the maximize button square at 22% of the width, e.g. 1000 px gives 220 px.
		final int maxSize=(int)(this.owner.mWidth*0.22F);
		this.owner.mMaximizeBtn.getLayoutParams().width=maxSize;
		this.owner.mMaximizeBtn.getLayoutParams().height=maxSize;
	}

	final OneItemFamilyView owner;
}
