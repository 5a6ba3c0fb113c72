package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.support.v4.view.ViewPager;

class OneItemFamilyView$6 implements ViewPager.OnPageChangeListener
{
	OneItemFamilyView$6(final OneItemFamilyView this$0)
	{this.owner=this$0;
	}

	/**
	 * Runs on every scroll step, so a redraw is requested many times per swipe.
	 */
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
		if (OneItemFamilyView.access$200(this.owner) != null)
			OneItemFamilyView.access$200(this.owner).onRefreshDrawRequest();
	}

	public void onPageSelected(final int position)
	{
		// Nothing happens while the adapter holds no items.
		if (this.owner.mAdapter.getRealCount() > 0)
		{
			// Item clicks stay blocked for 750 ms after each page selection.
			this.owner.mAdapter.toggleIsClickable(false);
			OneItemFamilyView.access$300(this.owner).removeCallbacks(null);
			OneItemFamilyView.access$300(this.owner).postDelayed(new OneItemFamilyView$6$1(this), 750L);
			// Passes the pager page, which can exceed the item count, e.g. page 5 with 3 items.
			OneItemFamilyView.access$000(this.owner, position);
		}
	}

	public void onPageScrollStateChanged(final int state)
	{
	}

	final OneItemFamilyView owner;
}
