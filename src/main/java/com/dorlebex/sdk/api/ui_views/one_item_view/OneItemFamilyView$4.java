package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.view.View;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class OneItemFamilyView$4 implements View.OnClickListener
{
	OneItemFamilyView$4(final OneItemFamilyView this$0)
	{this.owner=this$0;
	}

	/**
	 * Plays the click animation first; opening happens in its end callback.
	 */
	public void onClick(final View v)
	{
		GenAnimator.clickItemAnimation(v, 70, new OneItemFamilyView$4$1(this));
	}

	final OneItemFamilyView owner;
}
