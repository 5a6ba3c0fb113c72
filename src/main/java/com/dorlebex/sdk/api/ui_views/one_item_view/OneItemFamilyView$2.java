package com.dorlebex.sdk.api.ui_views.one_item_view;

import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;

class OneItemFamilyView$2 extends IOnHtmlWebViewInterface
{
	OneItemFamilyView$2(final OneItemFamilyView this$0)
	{this.owner=this$0;
	}

	public void toggleWidgetState(final boolean enable)
	{
		if (OneItemFamilyView.access$100(this.owner) != null)
			OneItemFamilyView.access$100(this.owner).toggleWidgetState(enable);

	}

	public void onOpenMaximized()
	{
		this.owner.openMaximizedDialogVew(this.owner.mCurrentItemInView);
	}

	/**
	 * Playback is over, so auto scrolling resumes and the pager advances one page.
	 */
	public void onDonePlayBack()
	{
		this.owner.startAutoScroll();
		this.owner.nextPagerItem();
	}

	public void onHtmlFinishedLoading()
	{
		super.onHtmlFinishedLoading();
		// The redraw request is posted 100 ms after loading ends rather than run at once.
		OneItemFamilyView.access$300(this.owner).postDelayed(new OneItemFamilyView$2$1(this), 100L);
	}

	final OneItemFamilyView owner;
}
