package com.dorlebex.sdk.api.ui_views.one_item_view;

class OneItemFamilyView$2$1 implements Runnable
{
	OneItemFamilyView$2$1(final OneItemFamilyView$2 outer$1)
	{this.parent=outer$1;
	}

	/**
	 * Requests a redraw only when access$200 returns non-null.
	 */
	public void run()
	{
		if (OneItemFamilyView.access$200(parent.owner) != null)
			OneItemFamilyView.access$200(parent.owner).onRefreshDrawRequest();

	}

	final OneItemFamilyView$2 parent;
}
