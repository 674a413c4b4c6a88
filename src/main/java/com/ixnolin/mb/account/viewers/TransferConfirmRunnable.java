/*
 * Runs on the UI thread once the payment step succeeds. It opens TransferConfirm with the
 * transaction as JSON under "KeyNameTransaction", starts it for a result through TransferOnCard's
 * state with "CNT" as its tag, and then hides the progress dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.TransferRequest;

final class TransferConfirmRunnable implements Runnable {
    final TransferCallback callback;
    final TransferRequest transaction;

    TransferConfirmRunnable(TransferCallback callback, TransferRequest transaction) {
        this.callback = callback;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(callback.card, TransferConfirm.class);
        intent.putExtra("KeyNameTransaction", transaction.toJson().toString());
        TransferOnCard.getState().startForResult(callback.card, intent, "CNT");
        callback.card.progressDialog.hide();
    }
}
