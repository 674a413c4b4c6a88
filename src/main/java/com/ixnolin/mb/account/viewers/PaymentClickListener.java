package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Submit button: checks the entered card and pays the open profile with it.
 */
final class PaymentClickListener implements View.OnClickListener {
    final PaymentCommandView view;
    PaymentClickListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onClick(View v) {
        PaymentCommandView.confirmCard(this.view);
    }
}
