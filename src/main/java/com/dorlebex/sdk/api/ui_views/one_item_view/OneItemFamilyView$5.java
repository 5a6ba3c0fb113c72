package com.dorlebex.sdk.api.ui_views.one_item_view;

class OneItemFamilyView$5 implements Runnable
{
	OneItemFamilyView$5(final OneItemFamilyView this$0)
	{this.owner=this$0;
	}

	/**
	 * The redraw is skipped when access$200 returns null; the focus call always runs.
	 */
	public void run()
	{
		if (OneItemFamilyView.access$200(this.owner) != null)
			OneItemFamilyView.access$200(this.owner).onRefreshDrawRequest();
		this.owner.mHtmlDefaultView.requestFocusOn(false);
	}

	final OneItemFamilyView owner;
}
