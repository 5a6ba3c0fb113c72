package com.dorlebex.sdk.api.ui_views.one_item_view;

class OneItemFamilyView$6$1 implements Runnable
{
	OneItemFamilyView$6$1(final OneItemFamilyView$6 outer$1)
	{this.parent=outer$1;
	}

	/**
	 * Restores item clicks after the delay posted on page selection.
	 */
	public void run()
	{
		this.parent.owner.mAdapter.toggleIsClickable(true);
	}

	final OneItemFamilyView$6 parent;
}
