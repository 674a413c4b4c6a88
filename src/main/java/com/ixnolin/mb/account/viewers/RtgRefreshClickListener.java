/*
 * Refreshes the RTG transfer constraints on click. It disables the dialog's refresh button, which
 * showConstraints enables again, shows the owner's progress dialog, and then asks the
 * ConstraintsRepository singleton to fetch.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ConstraintsRepository;
import app.payment.TransferType;

final class RtgRefreshClickListener implements View.OnClickListener {
    RtgRefreshClickListener(TransferDposRtgDialog parent0) {
        dialog = parent0;
    }

    @Override
    public void onClick(View v) {
        dialog.refreshButton.setEnabled(false);
        dialog.owner.progressDialog.show();
        ConstraintsRepository rep = ConstraintsRepository.getInstance();
        rep.fetchConstraints(TransferType.RTG);
    }

    final TransferDposRtgDialog dialog;
}
