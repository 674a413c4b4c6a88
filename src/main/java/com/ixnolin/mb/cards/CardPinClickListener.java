/*
 * Confirm handler for the credential dialog shown by the card menu's ChangePin entry. It opens the
 * CardPin screen with the dialog's card id under "KeyNameCornId", starting it from the Square
 * activity reached through the menu listener's chain of owners.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.account.viewers.CardPin;

@SuppressWarnings("deprecation")
final class CardPinClickListener
    implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        CredentialDialog credentialdialog = (CredentialDialog)view;
        Intent intent = new Intent(owner.owner.owner.square, CardPin.class);
        intent.putExtra("KeyNameCornId", credentialdialog.getModel().getId());
        owner.owner.owner.square.startActivity(intent);
    }

    CardPinClickListener(CardMenuClickListener cardmenuclicklistener) {
        owner = cardmenuclicklistener;
    }

    final CardMenuClickListener owner;
}
