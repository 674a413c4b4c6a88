/*
 * Handles cancellation of a payment dialog by doing nothing in response.
 */
package com.ixnolin.mb.account.viewers;

import android.content.DialogInterface;

final class PaymentCancelListener implements DialogInterface.OnCancelListener {
    final PaymentCommandView view;
    PaymentCancelListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
