/*
 * Forwards a click to its BillPaymentView, asking it to show the confirmation menu for the Bill
 * given at construction.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.registry.payment.Bill;

final class BillPaymentClickListener implements View.OnClickListener {
    BillPaymentClickListener(BillPaymentView parent0, Bill acct) {
        view = parent0;
        account = acct;
    }

    @Override
    public void onClick(View v) {
        view.showConfirmMenu(account);
    }

    final BillPaymentView view;
    final Bill account;
}
