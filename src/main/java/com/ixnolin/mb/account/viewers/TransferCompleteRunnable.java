/*
 * Runs on the UI thread after a transfer succeeds. It saves the source account if it is not yet
 * stored, records the transaction, hides the progress dialog and shows a titled dialog with the
 * transferred amount.
 */
package com.ixnolin.mb.account.viewers;

import app.registry.database.Record;
import app.payment.Account3;
import app.payment.CardRepository;
import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.TransactionStore;
import app.payment.TransferRequest;
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class TransferCompleteRunnable implements Runnable {

    final TransferCallback callback;
    final TransferRequest transaction;

    TransferCompleteRunnable(TransferCallback callback, TransferRequest transaction) {
        this.callback = callback;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        // The selected transfer type is read now, at completion, not when the transfer was
        // submitted. It decides which repository receives the source and which question
        // TransferResultClickListener asks.
        final String selectedKey = callback.card.typeGroup.getSelectedItem().getValue();
        // Only an unsaved source is added. "Card" goes to the card repository and every other type
        // goes to the deposit repository.
        if (!transaction.getSource().isPersisted()) {
            if (selectedKey.equals("Card")) {
                CardRepository.getInstance().insert((Account3) transaction.getSource());
            } else {
                DepositRepository.getInstance().addDeposit((Account) transaction.getSource());
            }
        }
        TransactionStore.getInstance().insert(transaction);
        callback.card.progressDialog.hide();
        String msg = callback.card.getResources().getString(ResourceIds3.transferDone) + transaction.getAmount();
        String title = callback.card.getResources().getString(ResourceIds3.transferDoneTitle);
        MessageDialog d = MessageDialog.showWithTitle(callback.card, msg, title);
        // OK leads to the keep-or-discard question for a Client source; for any other source it
        // closes the screen.
        d.setOkListener(new TransferResultClickListener(this, selectedKey));
    }
}
