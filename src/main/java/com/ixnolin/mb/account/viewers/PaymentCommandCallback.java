/*
 * Connects the payment request's two phases, submit and confirm, to PaymentCommandView. The start
 * callbacks show the shared loadingDialog directly. Every result and error callback posts a
 * Runnable with runOnUiThread, and each of those Runnables touches views. A successful submit
 * opens the confirmation view. A successful confirm opens the receipt view. Both errors show a
 * message dialog.
 */
package com.ixnolin.mb.account.viewers;

import app.payment.PaymentCallback;
import app.payment.PaymentRequest;

/**
 * Payment callbacks for the command view.
 * Results and errors are handled on the UI thread.
 */
final class PaymentCommandCallback implements PaymentCallback {
    final PaymentCommandView commandView;

    PaymentCommandCallback(PaymentCommandView commandView) {
        this.commandView = commandView;
    }

    @Override
    public void onSubmitStarted() {
        // The dialog is shown without runOnUiThread, unlike the result callbacks below.
        commandView.loadingDialog.show();
    }

    @Override
    public void onSubmitted(PaymentRequest paymentRequest) {
        // The request object is handed to PaymentSuccessRunnable, which serializes it for
        // PaymentConfirmView.
        commandView.runOnUiThread(new PaymentSuccessRunnable(this, paymentRequest));
    }

    @Override
    public void onSubmitError(Exception exception) {
        commandView.runOnUiThread(new PaymentErrorRunnable(this, exception));
    }

    @Override
    public void onConfirmStarted() {
        commandView.loadingDialog.show();
    }

    @Override
    public void onConfirmed(PaymentRequest paymentRequest) {
        // The second phase ends in PaymentDoneRunnable, which leaves the command view.
        commandView.runOnUiThread(new PaymentDoneRunnable(this, paymentRequest));
    }

    @Override
    public void onConfirmError(Exception exception) {
        commandView.runOnUiThread(new PaymentFailureRunnable(this, exception));
    }
}
