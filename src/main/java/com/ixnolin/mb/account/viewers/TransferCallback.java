/*
 * Receives payment and transfer events for a TransferOnCard screen. The two start callbacks show
 * the progress dialog directly. Each result or failure is posted to the UI thread as a runnable:
 * payment success opens the confirmation screen, transfer success records the transfer, and either
 * failure shows an error dialog.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.PaymentListener;
import app.payment.TransferRequest;

final class TransferCallback implements PaymentListener {
    final TransferOnCard card;

    TransferCallback(TransferOnCard card) {
        this.card = card;
    }

    @Override
    public final void onPaymentStarted() {
        card.progressDialog.show();
    }

    @Override
    public final void onTransferStarted() {
        card.progressDialog.show();
    }

    @Override
    public final void onTransferSucceeded(TransferRequest transaction) {
        card.runOnUiThread(new TransferCompleteRunnable(this, transaction));
    }

    @Override
    public final void onTransferFailed(Exception error) {
        card.runOnUiThread(new TransferFailureRunnable(this, error));
    }

    @Override
    public final void onPaymentSucceeded(TransferRequest transaction) {
        card.runOnUiThread(new TransferConfirmRunnable(this, transaction));
    }

    @Override
    public final void onPaymentFailed(Exception error) {
        card.runOnUiThread(new TransferErrorRunnable(this, error));
    }
}
