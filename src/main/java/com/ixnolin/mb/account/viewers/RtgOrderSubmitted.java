/*
 * Finishes a successful RTG transfer. It stores a never-persisted destination after setting its
 * IBAN, then inserts the transaction into TransactionStore. It hides the progress dialog and shows
 * a done dialog ending in the reference number; OK goes to RtgFinishListener.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.TransactionStore;
import app.payment.TransferRequest;

import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class RtgOrderSubmitted implements Runnable {

    final RtgCallback callback;
    final TransferRequest transaction;

    RtgOrderSubmitted(RtgCallback callback, TransferRequest transaction) {
        this.callback = callback;
        this.transaction = transaction;
    }

    public final void run() {
        if(!this.transaction.getDestination().isPersisted()) {
            Account destination = (Account)this.transaction.getDestination();
            // The "IR" prefix matches the form RtgSubmitListener uses for the destination text.
            // For example, text 123 is stored as IR123.
            destination.setIban("IR" + this.callback.activity.stateListener.getIban());
            DepositRepository.getInstance().addDeposit(destination);
        }

        TransactionStore.getInstance().insert(this.transaction);
        this.callback.activity.progressDialog.hide();
        // The reference number follows the resource text directly, with no separator added here.
        String message = this.callback.activity.getResources().getString(ResourceIds3.transferDoneMessage) + this.transaction.getReferenceNumber();
        MessageDialog.showWithTitle(this.callback.activity, message, this.callback.activity.getResources().getString(ResourceIds3.doneTitle)).setOkListener(new RtgFinishListener(this));
    }
}
