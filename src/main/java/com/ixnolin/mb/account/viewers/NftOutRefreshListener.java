/*
 * Begins a reload of the NTO limits. It disables NftOutView's refresh button and shows the
 * activity's progress dialog before asking ConstraintsRepository to fetch them; showDetails
 * enables the button again when it next runs.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ConstraintsRepository;
import app.payment.TransferType;

final class NftOutRefreshListener implements View.OnClickListener {

    final NftOutView owner;

    NftOutRefreshListener(NftOutView owner) {
        this.owner = owner;
    }

    public final void onClick(View clicked) {
        this.owner.refreshButton.setEnabled(false);
        this.owner.nft.progressDialog.show();
        ConstraintsRepository.getInstance().fetchConstraints(TransferType.NTO);
    }
}
