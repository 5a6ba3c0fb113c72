/*
 * Finishes a press on the button: once GenAnimator's click animation ends, it makes the pressed
 * view clickable again and forwards the click to the button's listener, if there is one.
 */
package com.dorlebex.sdk.api.ui_views;

import android.view.View;

import com.dorlebex.sdk.api.general.animations.GenAnimator;

class DorlebexButtonClickAnimationListener implements GenAnimator.ViewAnimationListener {
	final DorlebexButtonClickListener owner;
	final View view;

	@Override
	public void onAnimationStart() {
		//do nothing
	}

	@Override
	public void onAnimationEnd() {
		// Restored here because DorlebexButtonClickListener disables clicks when the animation
		// starts.
		view.setClickable(true);
		// A null result means no listener is set or the key is disabled; either way the press ends
		// silently.
		DorlebexButton.DorlebexButtonListener listener = DorlebexButton.getClickListener(owner.button);
		if (listener != null) {
			listener.onClick();
		}
	}

	DorlebexButtonClickAnimationListener(DorlebexButtonClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}
}
