/*
 * Refreshes the dialog's currency label through updateAccountName each time the source field gains
 * or loses focus, so the label follows the typed account number.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class SotFocusChangeListener implements View.OnFocusChangeListener {
    SotFocusChangeListener(TransferDposSotDialog parent0, TransferDposSOT parent1) {
        dialog = parent0;
        sot = parent1;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        dialog.updateAccountName();
    }


    final TransferDposSOT sot;
    final TransferDposSotDialog dialog;
}
