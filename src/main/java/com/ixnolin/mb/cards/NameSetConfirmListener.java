/*
 * OK handler for the rename dialog opened from the card menu. It sets the card's name to the typed
 * text and persists the card with both flags false. It then shows a toast, using the card list
 * view's context, saying the name was saved.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.TextInputDialog;

@SuppressWarnings("deprecation")
final class NameSetConfirmListener
    implements View.OnClickListener {

    final CardMenuClickListener owner;
    final TextInputDialog dialog;

    NameSetConfirmListener(CardMenuClickListener cardmenuclicklistener,
            TextInputDialog dialog) {
        owner = cardmenuclicklistener;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        owner.item.setName(dialog.getText());
        owner.item.persist(false, false);
        ToastMessage.showMessage(owner.owner.owner.getContext(), owner.owner.owner.getContext().getResources().getString(ResourceIds3.nameSaved));
    }

}
