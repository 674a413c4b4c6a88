/*
 * Handles cancellation of a payment dialog with no action taken.
 */
package com.ixnolin.mb.account.viewers;

import android.content.DialogInterface;

final class PaymentDismissListener implements DialogInterface.OnCancelListener {
    final PaymentCommandView view;
    PaymentDismissListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
