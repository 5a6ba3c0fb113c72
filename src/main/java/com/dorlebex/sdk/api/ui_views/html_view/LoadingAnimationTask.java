/*
 * Starts or stops the wrapper's loading progress animation according to the flag set at
 * construction: true starts it and false stops it.
 */
package com.dorlebex.sdk.api.ui_views.html_view;

class LoadingAnimationTask implements Runnable {

	final HtmlViewWrapper wrapper;
	final boolean isLoading;

	LoadingAnimationTask(HtmlViewWrapper wrapper, boolean isLoading) {
		this.wrapper = wrapper;
		this.isLoading = isLoading;
	}

	public void run() {
		if (isLoading) {
			wrapper.mLoadingProgressView.startLoadingAnimation();
		} else {
			wrapper.mLoadingProgressView.stopLoadingAnimation();
		}
	}
}
