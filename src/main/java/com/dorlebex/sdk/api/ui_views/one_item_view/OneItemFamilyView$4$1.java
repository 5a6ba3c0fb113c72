package com.dorlebex.sdk.api.ui_views.one_item_view;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class OneItemFamilyView$4$1 implements GenAnimator.ViewAnimationListener
{
	OneItemFamilyView$4$1(final OneItemFamilyView$4 outer$1)
	{this.parent=outer$1;
	}

	public void onAnimationStart()
	{
	}

	/**
	 * The dialog opens only after the click animation ends, for the item current at that moment.
	 */
	public void onAnimationEnd()
	{
		this.parent.owner.openMaximizedDialogVew(this.parent.owner.mCurrentItemInView);
	}

	final OneItemFamilyView$4 parent;
}
