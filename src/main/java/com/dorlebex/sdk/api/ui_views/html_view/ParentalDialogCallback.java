/*
 * Refreshes the wrapper's lock icon whenever the parental lock dialog closes or a password is
 * entered, whether or not the password was accepted.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;

class ParentalDialogCallback implements ParentalLockDialog.IOnParentalDialogListener {

	final HtmlViewWrapper wrapper;

	ParentalDialogCallback(HtmlViewWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onCloseDialog() {
		wrapper.updateLockIcon();
	}

	@Override
	public void onInputPass(boolean isPassSuccess) {
		wrapper.updateLockIcon();
	}
}
