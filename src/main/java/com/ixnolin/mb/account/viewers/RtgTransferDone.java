/*
 * Opens TransferConfirm for an RTG transaction through TransferDposRTG's shared state, tagged
 * "RTG", then hides the progress dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.TransferRequest;

final class RtgTransferDone implements Runnable {

    final RtgCallback callback;
    final TransferRequest transaction;

    RtgTransferDone(RtgCallback callback, TransferRequest transaction) {
        this.callback = callback;
        this.transaction = transaction;
    }

    public final void run() {
        Intent intent = new Intent(this.callback.activity, TransferConfirm.class);
        // The whole transaction travels as a JSON string under "KeyNameTransaction".
        intent.putExtra("KeyNameTransaction", this.transaction.toJson().toString());
        TransferDposRTG.getState().start(this.callback.activity, intent, "RTG");
        this.callback.activity.progressDialog.hide();
    }
}
