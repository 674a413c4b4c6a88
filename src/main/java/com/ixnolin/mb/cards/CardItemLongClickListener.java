/*
 * Long-pressing a card row opens a choice dialog of card actions: remove, transfer, rename, change
 * PIN and block. The card at the pressed position is handed, together with this listener, to a
 * CardMenuClickListener, which acts on whichever entry is chosen.
 */
package com.ixnolin.mb.cards;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Account3;

import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

final class CardItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener {

    final CardListView owner;
    final ListView listView;

    @Override
    public final boolean onItemLongClick(AdapterView arg0, View arg1, int position, long arg3) {
        Account3 item = (Account3)listView.getItemAtPosition(position);
        java.util.ArrayList arrayList = new ArrayList();
        // The string keys given here ("Remove", "TransferOn", "NameSet", "ChangePin", "Block") are
        // exactly what CardMenuClickListener compares against. A key renamed here but not there
        // leaves that entry doing nothing.
        arrayList.add(DialogItem
                .create(owner.square, "Remove",
                        ResourceIds3.menuRemove, DrawableIds.removeIcon));
        arrayList.add(DialogItem.create(owner.square,
                "TransferOn", ResourceIds3.menuTransferOn,
                DrawableIds.transferIcon));
        arrayList.add(DialogItem.create(owner.square,
                "NameSet", ResourceIds3.menuNameSet,
                DrawableIds.menuIcon));
        arrayList.add(DialogItem.create(owner.square,
                "ChangePin", ResourceIds3.menuChangePin,
                DrawableIds.menuIcon));
        arrayList.add(DialogItem.create(owner.square,
                "Block", ResourceIds3.menuBlock,
                DrawableIds.menuIcon));
        ChoiceDialog.show(owner.square, arrayList).setListener(
                new CardMenuClickListener(this, item));
        // Returning true marks the long press as consumed, so the list does not also treat it as
        // an item click.
        return true;
    }

    CardItemLongClickListener(CardListView cardlistview, ListView listview) {
        owner = cardlistview;
        listView = listview;
    }
}
