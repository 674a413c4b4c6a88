/*
 * Routes clicks from the transfer menu's buttons by view id and starts one activity per button:
 * deposit transfer, card transfer, the constraints view or the standing-order list. Each branch
 * builds an explicit Intent that uses the menu activity as its context.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;

final class TransferOnMenuClickListener implements View.OnClickListener {
    TransferOnMenuClickListener(TransferOn parent0) {
        transferOn = parent0;
    }

    @Override
    public void onClick(View v) {
        // An id that matches none of the four buttons falls through every branch and starts
        // nothing.
        int verId = v.getId();
        if (verId == ViewIds.depositTransferButton) {
            Intent di = new Intent(transferOn, TransferOnDpos.class);
            transferOn.startActivity(di);
        } else if (verId == ViewIds.cardTransferButton) {
            Intent di = new Intent(transferOn, TransferOnCard.class);
            transferOn.startActivity(di);
        } else if (verId == ViewIds.transferOtherButton) {
            Intent di = new Intent(transferOn, TransferConstraintsView.class);
            transferOn.startActivity(di);
        } else if (verId == ViewIds.transferExtraButton) {
            Intent di = new Intent(transferOn, StandingOrderList.class);
            transferOn.startActivity(di);
        }
    }

    final TransferOn transferOn;
}
