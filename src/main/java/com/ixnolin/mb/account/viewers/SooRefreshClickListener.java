/*
 * Refreshes the SOO transfer constraints on click. It disables the dialog's refresh button, which
 * showConstraints enables again, shows the standing-order screen's progress dialog, and then asks
 * the ConstraintsRepository singleton to fetch.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ConstraintsRepository;
import app.payment.TransferType;

final class SooRefreshClickListener implements View.OnClickListener {
    SooRefreshClickListener(TransferDposSooDialog parent0) {
        dialog = parent0;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshButton.setEnabled(false);
        dialog.sot.progressDialog.show();
        ConstraintsRepository rep = ConstraintsRepository.getInstance();
        rep.fetchConstraints(TransferType.SOO);
    }

    final TransferDposSooDialog dialog;
}
