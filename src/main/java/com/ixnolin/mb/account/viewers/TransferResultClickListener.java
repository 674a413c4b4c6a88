/*
 * Handles OK on the transfer-done dialog. When the source account has the Client origin, it asks
 * whether to keep that account: yes goes to TransferOwnershipConfirmListener and no goes to
 * TransferCancelListener. Any other source closes the screen at once.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.ProfileOrigin;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ResourceIds3;

final class TransferResultClickListener implements View.OnClickListener {

    final TransferCompleteRunnable completion;
    final String cardType;

    TransferResultClickListener(TransferCompleteRunnable completion, String cardType) {
        this.completion = completion;
        this.cardType = cardType;
    }

    @Override
    public final void onClick(View view) {
        if (completion.transaction.getSource().getStatus() == ProfileOrigin.Client) {
            String msg;
            // "Card" picks the keep-card wording; every other type gets the keep-deposit wording.
            if (cardType.equals("Card")) {
                msg = completion.callback.card.getResources().getString(ResourceIds3.keepCardQuestion);
            } else {
                msg = completion.callback.card.getResources().getString(ResourceIds3.keepDepositQuestion);
            }
            MessageDialog md = MessageDialog.showTyped(completion.callback.card, msg, ButtonSet.YesNo, MessageType.Info);
            md.setOkListener(new TransferOwnershipConfirmListener(this));
            md.setCancelListener(new TransferCancelListener(this));
        } else {
            completion.callback.card.finish();
        }
    }
}
