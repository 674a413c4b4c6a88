/*
 * Footer listener that answers the footer action by showing the pano exit confirmation.
 */
package com.ixnolin.mb.ui;

final class PanoConfirmCallback implements FooterListener {
	final PanoActivity activity;

	PanoConfirmCallback(final PanoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFooterAction() {
		activity.showExitConfirm();
	}
}
