package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Account3;

/**
 * Confirm button of the card credential dialog: pays the bill with the card just confirmed.
 */
final class BillCardConfirmListener implements View.OnClickListener {
    final BillPaymentView view;
    final Account3 card;

    BillCardConfirmListener(BillPaymentView view, Account3 card) {
        this.view = view;
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        BillPaymentView.startCardPayment(this.view, this.card);
    }
}
