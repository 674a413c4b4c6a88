/*
 * Posted by PaymentCommandCallback.onSubmitted. It passes the submitted request as a JSON string
 * to PaymentConfirmView, which either returns it under the same "KeyNameData" key through
 * ConfirmPaymentListener or resets the flow through CancelPaymentListener.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.PaymentRequest;

/**
 * Opens the confirmation view with the payment data.
 */
final class PaymentSuccessRunnable implements Runnable {
    final PaymentCommandCallback callback;
    final PaymentRequest paymentRequest;

    PaymentSuccessRunnable(PaymentCommandCallback callback, PaymentRequest paymentRequest) {
        this.callback = callback;
        this.paymentRequest = paymentRequest;
    }

    @Override
    public void run() {
        Intent intent = new Intent(callback.commandView, PaymentConfirmView.class);
        intent.putExtra("KeyNameData", paymentRequest.toJson().toString());
        // The view is started through the PaymentCommandView singleton with request code 0, and
        // the confirmation listeners report back through that same singleton.
        PaymentCommandView.getInstance().startForResult(callback.commandView, 0, intent);
        // Unlike the other payment Runnables, this one hides the loading dialog only after the
        // next view has been started.
        callback.commandView.loadingDialog.hide();
    }
}
