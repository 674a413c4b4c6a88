package com.telvavex.ui.gadget;

import android.view.View;

import com.telvavex.ResourceIds;

/**
 * Hides the message panel of an ExpandableListViewOverlay and shows its list.
 */
final class ExpandableOverlayClickListener implements View.OnClickListener {
	final ExpandableListViewOverlay overlay;

	ExpandableOverlayClickListener(final ExpandableListViewOverlay newOverlay) {
		this.overlay = newOverlay;
	}

	public void onClick(final View v) {
		// Changes only visibility; the message text and other overlay state stay as they were.
		overlay.findViewById(ResourceIds.overlayEmpty).setVisibility(View.GONE);
		overlay.findViewById(ResourceIds.overlayList).setVisibility(View.VISIBLE);
	}
}
