package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the confirm button in the payment confirmation view.
 * Passes the payment data back and closes the view.
 */
final class ConfirmPaymentListener implements View.OnClickListener {
    final PaymentConfirmView view;

    ConfirmPaymentListener(PaymentConfirmView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Uses the same "KeyNameData" key and JSON form that PaymentSuccessRunnable used to pass
        // the data in.
        intent.putExtra("KeyNameData", view.paymentData.toJson().toString());
        // The result is handed to the PaymentCommandView singleton before this view finishes.
        PaymentCommandView.getInstance().setResult(intent);
        view.finish();
    }
}
