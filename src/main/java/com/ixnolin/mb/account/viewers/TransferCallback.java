package com.ixnolin.mb.account.viewers;

import app.payment.PaymentListener;
import app.payment.TransferRequest;

/**
 * Routes payment lifecycle events to the transfer screen. Start events show the progress dialog
 * directly. Result and failure events are posted to the UI thread, and each runnable hides the
 * dialog there.
 */
final class TransferCallback implements PaymentListener {
    final TransferOnCard card;

    TransferCallback(TransferOnCard card) {
        this.card = card;
    }

    @Override
    public final void onPrepareStart() {
        card.progressDialog.show();
    }

    @Override
    public final void onPaymentStart() {
        card.progressDialog.show();
    }

    @Override
    public final void onPaymentDone(TransferRequest transaction) {
        card.runOnUiThread(new TransferCompleteRunnable(this, transaction));
    }

    @Override
    public final void onPaymentFailed(Exception error) {
        card.runOnUiThread(new TransferFailureRunnable(this, error));
    }

    @Override
    public final void onPrepared(TransferRequest transaction) {
        card.runOnUiThread(new TransferConfirmRunnable(this, transaction));
    }

    @Override
    public final void onPrepareFailed(Exception error) {
        card.runOnUiThread(new TransferErrorRunnable(this, error));
    }
}
