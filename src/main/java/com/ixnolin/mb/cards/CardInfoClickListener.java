/*
 * Confirm handler for a credential dialog raised from a card list item. It opens the CardInfo
 * screen for the dialog's card, passing the card id under "KeyNameCornId", the same extra key the
 * card and loan screens in this package use.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.account.viewers.CardInfo;

@SuppressWarnings("deprecation")
final class CardInfoClickListener
    implements View.OnClickListener
{

    final CardListItemClickListener owner;

    @Override
    public final void onClick(View v)
    {
        CredentialDialog credentialdialog = (CredentialDialog)v;
        Intent intent = new Intent(owner.owner.square, CardInfo.class);
        intent.putExtra("KeyNameCornId", credentialdialog.getModel().getId());
        owner.owner.square.startActivity(intent);
    }

    CardInfoClickListener(CardListItemClickListener cardlistitemclicklistener) {
        owner = cardlistitemclicklistener;
    }

}
