/*
 * Receives payment and transfer events for the standing-order screen. Start events show the
 * progress dialog directly. Success and failure events wrap their data in SotSuccessRunnable,
 * SotErrorRunnable, SotPostTransferRunnable or SotFailureRunnable and hand it to runOnUiThread,
 * and each of these hides the dialog again.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.PaymentListener;
import app.payment.TransferRequest;

final class TransferDposSotCallback implements PaymentListener {
    TransferDposSotCallback(TransferDposSOT parent0) {
        sot = parent0;
    }

    @Override
    public void onPaymentStarted() {
        sot.progressDialog.show();
    }

    @Override
    public void onPaymentSucceeded(TransferRequest txref) {
        SotSuccessRunnable nfr = new SotSuccessRunnable(this, txref);
        sot.runOnUiThread(nfr);
    }

    @Override
    public void onPaymentFailed(Exception ex) {
        SotErrorRunnable nfr = new SotErrorRunnable(this, ex);
        sot.runOnUiThread(nfr);
    }

    @Override
    public void onTransferStarted() {
        sot.progressDialog.show();
    }

    @Override
    public void onTransferSucceeded(TransferRequest txref) {
        // Transfer success leads to the tracking-code dialog, while payment success opens
        // TransferConfirm.
        SotPostTransferRunnable nfr = new SotPostTransferRunnable(this, txref);
        sot.runOnUiThread(nfr);
    }

    @Override
    public void onTransferFailed(Exception ex) {
        SotFailureRunnable nfr = new SotFailureRunnable(this, ex);
        sot.runOnUiThread(nfr);
    }

    final TransferDposSOT sot;
}
