/*
 * Cancel-button handler for ValidatedDateRangeDialog: cancels its dialog and clears the reference
 * without notifying confirmListener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class ValidatedRangeCancelListener implements View.OnClickListener {

    final ValidatedDateRangeDialog owner;

    ValidatedRangeCancelListener(ValidatedDateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(final View view) {
		owner.dialog.cancel();
        owner.dialog = null;
    }
}
