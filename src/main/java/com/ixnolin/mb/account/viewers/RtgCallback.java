/*
 * Routes payment and transfer events of a TransferDposRTG request to the screen. Both start events
 * show the progress dialog directly. Each success and failure event posts a Runnable with
 * runOnUiThread: payment success opens the confirm screen through RtgTransferDone, transfer
 * success stores and reports through RtgOrderSubmitted, and each failure shows an error dialog.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.PaymentListener;
import app.payment.TransferRequest;

final class RtgCallback implements PaymentListener {

    final TransferDposRTG activity;

    RtgCallback(TransferDposRTG activity) {
        this.activity = activity;
    }

    @Override
    public final void onPaymentStarted() {
        this.activity.progressDialog.show();
    }

    @Override
    public final void onPaymentSucceeded(TransferRequest transaction) {
        this.activity.runOnUiThread(new RtgTransferDone(this, transaction));
    }

    @Override
    public final void onPaymentFailed(Exception error) {
        this.activity.runOnUiThread(new RtgTransferError(this, error));
    }

    @Override
    public final void onTransferStarted() {
        this.activity.progressDialog.show();
    }

    @Override
    public final void onTransferSucceeded(TransferRequest transaction) {
        this.activity.runOnUiThread(new RtgOrderSubmitted(this, transaction));
    }

    @Override
    public final void onTransferFailed(Exception error) {
        this.activity.runOnUiThread(new RtgTransferFailure(this, error));
    }
}
