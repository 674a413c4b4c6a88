/*
 * Acts on the entry picked from a card's long-press menu by looking at the selected item's key.
 * Remove first asks for confirmation in a yes/no warning, and TransferOn opens TransferOnCard.
 * NameSet opens a text dialog seeded with the current name. ChangePin and Block both open a
 * credential dialog for the card and continue in CardPinClickListener or CardBlockClickListener
 * once it is confirmed.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import app.payment.Account3;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.account.dialogs.TextInputDialog;
import com.ixnolin.mb.account.viewers.TransferOnCard;

@SuppressWarnings("deprecation")
final class CardMenuClickListener
    implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        String key = ((ChoiceDialog) view).getSelected().getKey();
        if (key.equals("Remove")) {
            String message = owner.owner.getResources().getString(
                    ResourceIds3.removeConfirm);
            // The card number goes on its own line under the resource text, so the warning names
            // the card that will be removed.
            message += "\n" + item.getNumber();
            MessageDialog.showTyped(owner.owner.square, message, ButtonSet.YesNo, MessageType.Warning)
                    .setOkListener(new RemoveConfirmListener(this));
        } else {           
            // The remaining keys are tested as separate ifs rather than an else-if chain. A key
            // can equal at most one of them, so at most one branch runs, and an unknown key does
            // nothing.
            if (key.equals("TransferOn")) {
                Intent intent = new Intent(owner.owner.square,
                        TransferOnCard.class);
                intent.putExtra("KeyNameCornId", item.getId());
                owner.owner.square.startActivity(intent);
            }
            if (key.equals("NameSet")) {
                final TextInputDialog dialog = TextInputDialog
                        .show(owner.owner.square, item.getNameValue());
                dialog.setOkListener(new NameSetConfirmListener(this, dialog));
            }
            if (key.equals("ChangePin")) {
                CredentialDialog.show(owner.owner.square, item)
                        .setOnConfirmListener(new CardPinClickListener(this));
            }
            if (key.equals("Block")) {
                CredentialDialog.show(owner.owner.square, item)
                        .setOnConfirmListener(
                                new CardBlockClickListener(this));
            }

        }
    }

    /**
     * The long-press listener that built this menu. Its owner, the card list view, supplies the
     * Square activity and the resources used above.
     */
    final CardItemLongClickListener owner;
    final Account3 item;

    CardMenuClickListener(CardItemLongClickListener cardlistener,
            Account3 card) {
        owner = cardlistener;
        item = card;
    }
}
