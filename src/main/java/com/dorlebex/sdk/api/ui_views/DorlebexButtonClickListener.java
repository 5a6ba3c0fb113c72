/*
 * Starts a press: it disables further clicks on the view, then runs GenAnimator's click animation
 * on the button with a listener that re-enables clicks and notifies the host when the animation
 * ends.
 */
package com.dorlebex.sdk.api.ui_views;

import android.view.View;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class DorlebexButtonClickListener implements View.OnClickListener {
	final DorlebexButton button;

	@Override
	public void onClick(View view) {
		view.setClickable(false);
		GenAnimator.clickItemAnimation(button, 70, new DorlebexButtonClickAnimationListener(this, view));
	}

	DorlebexButtonClickListener(DorlebexButton button) {
		this.button = button;
	}
}
