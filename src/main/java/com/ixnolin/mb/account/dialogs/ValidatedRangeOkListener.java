/*
 * OK-button handler for ValidatedDateRangeDialog: when the dialog's overridden validate passes, it
 * closes the dialog and passes the dialog view to confirmListener; otherwise the dialog stays
 * open.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class ValidatedRangeOkListener implements View.OnClickListener {

    final ValidatedDateRangeDialog owner;

    ValidatedRangeOkListener(ValidatedDateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(final View view) {
        if (owner.validate()) {
            owner.dialog.dismiss();
            owner.dialog = null;
            if (owner.confirmListener != null) {
                owner.confirmListener.onClick(owner);
            }
        }
    }
}
