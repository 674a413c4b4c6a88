package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Click listener for the cancel button in the payment confirmation view.
 * Cancels the payment flow and closes the view.
 */
final class CancelPaymentListener implements View.OnClickListener {
    final PaymentConfirmView view;

    CancelPaymentListener(PaymentConfirmView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The command view's flow is cancelled through the singleton before this view closes.
        PaymentCommandView.getInstance().reset();
        view.finish();
    }
}
