/*
 * Begins a reload of the NTI limits. It disables NftInView's refresh button and shows the
 * activity's progress dialog before asking ConstraintsRepository to fetch them; showDetails
 * enables the button again when it next runs.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ConstraintsRepository;
import app.payment.TransferType;

final class NftInRefreshListener implements View.OnClickListener {

    final NftInView owner;

    NftInRefreshListener(NftInView owner) {
        this.owner = owner;
    }

    public final void onClick(View clicked) {
        this.owner.refreshButton.setEnabled(false);
        this.owner.nft.progressDialog.show();
        ConstraintsRepository.getInstance().fetchConstraints(TransferType.NTI);
    }
}
