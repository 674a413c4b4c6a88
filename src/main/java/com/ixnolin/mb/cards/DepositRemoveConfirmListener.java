/*
 * On Yes, flags the deposit as removed and saves it, then refreshes the deposits view so the
 * change shows.
 */
package com.ixnolin.mb.cards;

import android.view.View;

final class DepositRemoveConfirmListener implements View.OnClickListener {

	final ContextMenuClickListener parent;

	DepositRemoveConfirmListener(ContextMenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View dialog) {
		this.parent.item.setRemoved(true);
		this.parent.item.save();
		this.parent.parent.owner.refresh();
	}
}
