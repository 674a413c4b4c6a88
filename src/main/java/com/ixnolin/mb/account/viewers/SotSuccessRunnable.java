/*
 * Posted after a successful payment. It starts the TransferConfirm activity through the shared
 * state's launch with tag "SOT", passing the request's reference as the "KeyNameTransaction"
 * extra, and then hides the progress dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.TransferRequest;

final class SotSuccessRunnable implements Runnable {
    SotSuccessRunnable(TransferDposSotCallback parent0, TransferRequest ref) {
        callback = parent0;
        request = ref;
    }

    @Override
    public void run() {
        Intent di = new Intent(callback.sot, TransferConfirm.class);
        di.putExtra("KeyNameTransaction", request.getReference().toString());
        TransferDposSOT.getState().launch(callback.sot, di, "SOT");
        callback.sot.progressDialog.hide();
    }

    final TransferDposSotCallback callback;
    final TransferRequest request;
}
