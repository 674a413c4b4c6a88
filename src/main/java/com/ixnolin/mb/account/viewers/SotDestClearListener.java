/*
 * On a click of the destination field, opens that field's suggestion dropdown through the owning
 * standing-order dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class SotDestClearListener implements View.OnClickListener {
    SotDestClearListener(TransferDposSotDialog parent0, TransferDposSOT parent1) {
        dialog = parent0;
        sot = parent1;
    }

    @Override
    public void onClick(View v) {
        dialog.destEdit.showSuggestions();
    }

    final TransferDposSOT sot;
    final TransferDposSotDialog dialog;
}
