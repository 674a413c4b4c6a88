package com.ixnolin.mb.account.viewers;

import android.view.View;

/**
 * Clears the payment command view's search.
 */
final class PaymentClickListener implements View.OnClickListener {
    final PaymentCommandView view;
    PaymentClickListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onClick(View v) {
        this.view.clearSearch();
    }
}
