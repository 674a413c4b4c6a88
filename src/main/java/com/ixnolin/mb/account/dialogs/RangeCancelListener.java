/*
 * Cancel-button handler for DateRangeDialog: cancels its dialog and clears the reference without
 * notifying confirmListener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class RangeCancelListener implements View.OnClickListener {

    final DateRangeDialog owner;

    RangeCancelListener(DateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(final View view) {
		owner.dialog.cancel();
        owner.dialog = null;
    }
}
