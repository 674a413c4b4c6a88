/*
 * Shows the host's info dialog on long press and returns true to consume the event, so no ordinary
 * click follows.
 */
package com.ixnolin.mb.ui;

import android.view.View;

final class HeaderLongClickListener implements View.OnLongClickListener {
	final Header header;

	HeaderLongClickListener(final Header header) {
		this.header = header;
	}

	@Override
	public final boolean onLongClick(final View v) {
		final DialogHost dialogHost = (DialogHost)header.getContext();
		dialogHost.showDialog();
		return true;
	}
}
