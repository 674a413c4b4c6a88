/*
 * Yes handler for the card removal warning. It marks the card removed, persists it and has the
 * card list view reload its cards.
 */
package com.ixnolin.mb.cards;

import android.view.View;

@SuppressWarnings("deprecation")
final class RemoveConfirmListener
    implements View.OnClickListener {

    RemoveConfirmListener(CardMenuClickListener cardmenuclicklistener) {
        owner = cardmenuclicklistener;
    }

    final CardMenuClickListener owner;

    @Override
    public final void onClick(View v) {
        owner.item.setRemoved(true);
        owner.item.persist(false, false);
        owner.owner.owner.loadCards();
    }
}
