/*
 * Posted by PaymentCommandCallback.onConfirmed on the UI thread. It hides the shared loading
 * dialog and starts ShopingItem with the receipt id under "KeyNameCornId".
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.PaymentRequest;

/**
 * Opens the shopping item view for the confirmed payment and closes the command view.
 */
final class PaymentDoneRunnable implements Runnable {
    final PaymentCommandCallback callback;
    final PaymentRequest paymentRequest;

    PaymentDoneRunnable(PaymentCommandCallback callback, PaymentRequest paymentRequest) {
        this.callback = callback;
        this.paymentRequest = paymentRequest;
    }

    @Override
    public void run() {
        callback.commandView.loadingDialog.hide();
        Intent intent = new Intent(callback.commandView, ShopingItem.class);
        // The id comes from paymentRequest.getReceipt(), so a confirmed request is expected to
        // carry a receipt here.
        intent.putExtra("KeyNameCornId", paymentRequest.getReceipt().getId());
        callback.commandView.startActivity(intent);
        // Calling finish after startActivity drops the command view from the back stack, so Back
        // from the receipt does not return to the payment form.
        callback.commandView.finish();
    }
}
