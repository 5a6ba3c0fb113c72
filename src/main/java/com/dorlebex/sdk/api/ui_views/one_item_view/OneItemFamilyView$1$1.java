package com.dorlebex.sdk.api.ui_views.one_item_view;

import com.dorlebex.sdk.api.general.enums.WidgetType;

class OneItemFamilyView$1$1 implements ItemViewPagerAdapter.IOnItemInstaniateFinishListener
{
	OneItemFamilyView$1$1(final OneItemFamilyView$1 outer$1)
	{this.parent=outer$1;
	}

	/**
	 * Only feed widgets react; page 0 goes to access$000 once the first item is built.
	 */
	public void onFirstItemReady()
	{
		if (parent.owner.mWidgetType.equals(WidgetType.WIDGET_TYPE_FEED.getStringValue())){
			OneItemFamilyView.access$000(parent.owner, 0);
		}
	}

	final OneItemFamilyView$1 parent;
}
