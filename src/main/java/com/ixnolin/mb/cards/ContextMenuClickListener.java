/*
 * Acts on the choice picked in a deposit's long-press menu: Remove asks for confirmation,
 * TransferOn opens the transfer screen for the deposit, and NameSet asks for a new name. The keys
 * match those built by ExpandableLongClickListener; any other key does nothing.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import app.payment.Account;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.TextInputDialog;
import com.ixnolin.mb.account.viewers.TransferOnDpos;

final class ContextMenuClickListener implements View.OnClickListener {

    final ExpandableLongClickListener parent;
    final Account item;

    ContextMenuClickListener(ExpandableLongClickListener parent, Account item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View dialog) {
        // The view passed in is the ChoiceDialog itself, so the cast reads its selection.
        String value = ((ChoiceDialog) dialog).getSelected().getKey();
        if (value.equals("Remove")) {
            // The warning text is a resource string, a line break and the deposit name; Yes hands
            // over to DepositRemoveConfirmListener.
            String message = this.parent.owner.square.getResources().getString(ResourceIds3.ih) + "\n" + this.item.getName();
            MessageDialog.showTyped(this.parent.owner.square, message, ButtonSet.YesNo, MessageType.Warning).setOkListener(new DepositRemoveConfirmListener(this));
        } else if (value.equals("TransferOn")) {
            Intent request = new Intent(this.parent.owner.square, TransferOnDpos.class);
            request.putExtra("KeyNameCornId", this.item.getId());
            this.parent.owner.square.startActivity(request);
        } else if (value.equals("NameSet")) {
            TextInputDialog input = TextInputDialog.show(parent.owner.square, item.getName());
            input.setOkListener(new DepositNameSetConfirmListener(this, input));
        }
    }
}
