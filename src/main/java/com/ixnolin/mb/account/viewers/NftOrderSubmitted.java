/*
 * Finishes a successful NFT transfer. It stores a destination that has not been persisted yet and
 * inserts the transaction into TransactionStore. It then hides the progress dialog and shows a
 * done dialog ending in the reference number, whose OK button hands control to NftFinishListener.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.TransactionStore;
import app.payment.TransferRequest;

import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class NftOrderSubmitted implements Runnable {

    final NftTransactionCallback owner;
    final TransferRequest transaction;

    NftOrderSubmitted(NftTransactionCallback owner, TransferRequest transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    public final void run() {
        // Only a never-stored destination is added, so an account picked from the repository is
        // not added a second time.
        if(!this.transaction.getDestination().isPersisted()) {
            DepositRepository.getInstance().addDeposit((Account)this.transaction.getDestination());
        }

        TransactionStore.getInstance().insert(this.transaction);
        this.owner.activity.progressDialog.hide();
        // The reference number is appended directly after the resource text, with no separator
        // added here.
        String message = this.owner.activity.getResources().getString(ResourceIds3.transferDoneMessage) + this.transaction.getReferenceNumber();
        MessageDialog.showWithTitle(this.owner.activity, message, this.owner.activity.getResources().getString(ResourceIds3.doneTitle)).setOkListener(new NftFinishListener(this));
    }
}
