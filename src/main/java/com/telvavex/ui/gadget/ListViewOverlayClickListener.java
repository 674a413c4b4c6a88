package com.telvavex.ui.gadget;

import android.view.View;

import com.telvavex.ResourceIds;

/**
 * Hides the message panel of a ListViewOverlay and shows its list.
 */
final class ListViewOverlayClickListener implements View.OnClickListener {
	final ListViewOverlay overlay;

	ListViewOverlayClickListener(final ListViewOverlay newOverlay) {
		this.overlay = newOverlay;
	}

	/**
	 * messageShown is not changed, so isMessageShown can stay true after this click.
	 */
	public void onClick(final View v) {
		overlay.findViewById(ResourceIds.overlay_message_panel).setVisibility(View.GONE);
		overlay.findViewById(ResourceIds.overlay_list).setVisibility(View.VISIBLE);
	}
}
