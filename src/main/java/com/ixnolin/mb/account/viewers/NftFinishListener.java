/*
 * Runs when the done dialog from NftOrderSubmitted is confirmed. A destination still marked Client
 * triggers a yes/no dialog, and the decision passes to NftCancelConfirmListener or
 * NftCancelDeclineListener. Any other destination closes the activity at once.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ProfileOrigin;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ResourceIds3;

final class NftFinishListener implements View.OnClickListener {

    final NftOrderSubmitted parentRunnable;

    NftFinishListener(NftOrderSubmitted parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    public final void onClick(View clicked) {
        // NftSubmitListener creates a typed, unknown destination with status Client, so a newly
        // entered account reaches this branch. The activity is not finished here; each dialog
        // listener finishes it.
        if(this.parentRunnable.transaction.getDestination().getStatus() == ProfileOrigin.Client) {
            String question = this.parentRunnable.owner.activity.getResources().getString(ResourceIds3.keepDestinationQuestion);
            MessageDialog dialog = MessageDialog.showTyped(this.parentRunnable.owner.activity, question, ButtonSet.YesNo, MessageType.Info);
            dialog.setOkListener(new NftCancelConfirmListener(this));
            dialog.setCancelListener(new NftCancelDeclineListener(this));
        } else {
            this.parentRunnable.owner.activity.finish();
        }
    }
}
