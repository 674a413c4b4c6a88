/*
 * Shows the item stored as the tag of the tapped view by passing it to
 * PaymentCommandView.showItem.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class PaymentTagClickListener implements View.OnClickListener {
    final PaymentCommandView view;
    PaymentTagClickListener(PaymentCommandView view2) {
        this.view = view2;
    }
    @Override
    public final void onClick(View view) {
        PaymentCommandView.showItem(this.view, view.getTag());
    }
}
