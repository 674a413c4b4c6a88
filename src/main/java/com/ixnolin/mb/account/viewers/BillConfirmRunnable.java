/*
 * Runs on the UI thread after a bill payment is inserted. It opens BillConfirmView with the
 * payment serialized as JSON under "KeyNameData", starts it for a result through BillPaymentView's
 * shared state, and then hides the progress dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;

import app.payment.BillPayment;

final class BillConfirmRunnable implements Runnable {
    final BillPaymentCallback callback;
    final BillPayment payment;

    BillConfirmRunnable(BillPaymentCallback callback, BillPayment payment) {
        this.callback = callback;
        this.payment = payment;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(callback.view, BillConfirmView.class);
        intent.putExtra("KeyNameData", payment.toJson().toString());
        BillPaymentView.getSharedState().startForResult(callback.view, 0, intent);
        callback.view.progressDialog.hide();
    }
}
