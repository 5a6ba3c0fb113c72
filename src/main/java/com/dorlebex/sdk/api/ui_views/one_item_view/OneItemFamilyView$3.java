package com.dorlebex.sdk.api.ui_views.one_item_view;

import com.dorlebex.sdk.api.ui_views.html_view.IOnHtmlWebViewInterface;

class OneItemFamilyView$3 extends IOnHtmlWebViewInterface
{
	OneItemFamilyView$3(final OneItemFamilyView this$0)
	{this.owner=this$0;
	}

	public void toggleWidgetState(final boolean enable)
	{
		if (OneItemFamilyView.access$100(this.owner) != null)
			OneItemFamilyView.access$100(this.owner).toggleWidgetState(enable);

	}

	public void onHtmlStartLoading()
	{
		// 0 is View.VISIBLE; the progress view is only touched while the special view is shown.
		if (this.owner.mHtmlSpecialView.getVisibility() == 0)
			this.owner.mHtmlSpecialView.showLoadingProgressView();
		// 4 is View.INVISIBLE, which hides the button but keeps its layout space.
		this.owner.mMaximizeBtn.setVisibility(4);
	}

	public void onHtmlFinishedLoading()
	{
		if (this.owner.mHtmlSpecialView.getVisibility() == 0)
			this.owner.mHtmlSpecialView.hideLoadingProgressView();
		// With no current item the button stays hidden, as set at load start.
		if (this.owner.mCurrentItemInView != null)
			if (this.owner.mCurrentItemInView.getShouldDisplayMaximizeButton())
				this.owner.mMaximizeBtn.setVisibility(0);
			else
				this.owner.mMaximizeBtn.setVisibility(4);
	}

	final OneItemFamilyView owner;
}
