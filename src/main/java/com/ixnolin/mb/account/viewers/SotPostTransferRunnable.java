/*
 * Completes a successful transfer on the UI thread. It adds an unsaved source account to the
 * deposit repository, stores the request in the transaction store, hides the progress dialog and
 * shows the tracking code; the OK button of that dialog leads to SotResultClickListener.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.DepositRepository;
import app.payment.TransactionStore;
import app.payment.TransferRequest;
import app.payment.Account;

import com.telvavex.ui.gadget.MessageDialog;

import com.ixnolin.mb.ResourceIds3;

final class SotPostTransferRunnable implements Runnable {
    SotPostTransferRunnable(TransferDposSotCallback parent0, TransferRequest req) {
        callback = parent0;
        request = req;
    }

    @Override
    public void run() {
        // Only an account that is not yet persisted is added, so a stored deposit is not added
        // again.
        if (!request.getSourceAccount().isPersisted())
            DepositRepository.getInstance().addDeposit((Account) request.getSourceAccount());

        TransactionStore.getInstance().insert(request);

        callback.sot.progressDialog.hide();

        String txt = callback.sot.getResources().getString(ResourceIds3.trackingCodeMessage);
        txt += request.getTrackingCode();
        String title = callback.sot.getResources().getString(ResourceIds3.transferResultTitle);

        MessageDialog msg = MessageDialog.showWithTitle(callback.sot, txt, title);
        msg.setOkListener(new SotResultClickListener(this));
    }

    final TransferDposSotCallback callback;
    final TransferRequest request;
}
