/*
 * OK-button handler for DateRangeDialog: when hasValidValidator fails it shows the generic
 * validationFailed message and leaves the dialog open; otherwise it closes the dialog and passes
 * the dialog view to confirmListener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class RangeOkListener implements View.OnClickListener {

    final DateRangeDialog owner;

    RangeOkListener(DateRangeDialog main) {
        owner = main;
    }

    @Override
	public void onClick(final View view) {
        if (!owner.hasValidValidator()) {
            MessageDialog.showInfo(owner.getActivity(), owner.getResources().getString(ResourceIds3.validationFailed));
        } else {
            owner.dialog.dismiss();
            owner.dialog = null;
            if (owner.confirmListener != null) {
                owner.confirmListener.onClick(owner);
            }
        }
    }
}
