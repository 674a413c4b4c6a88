/*
 * Clears the amount and bill id fields of the bill payment view when OK is clicked on the
 * payment-done dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class BillSuccessClickListener implements View.OnClickListener {
    final BillSuccessRunnable parent;

    BillSuccessClickListener(BillSuccessRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        this.parent.callback.view.amountEdit.setText("");
        this.parent.callback.view.billIdEdit.setText("");
    }
}
