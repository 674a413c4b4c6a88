/*
 * Opens a context menu for a long-pressed deposit in the grouped deposit list. The long argument
 * is decoded as a packed position to find the group and child, the deposit is fetched from the
 * owner's deposit groups, and a choice dialog is shown whose selection goes to
 * ContextMenuClickListener.
 */
package com.ixnolin.mb.cards;

import app.payment.Account;
import app.payment.AccountGroup;
import app.payment.ProfileOrigin;

import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.util.ArrayList;

final class ExpandableLongClickListener implements AdapterView.OnItemLongClickListener {

    final SquareDepositsView owner;

    ExpandableLongClickListener(SquareDepositsView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int id, long position) {
        // Type 1 is ExpandableListView's child type; group rows fall through and return false,
        // leaving the press unhandled.
        if (ExpandableListView.getPackedPositionType(position) == 1) {
            int group = ExpandableListView.getPackedPositionGroup(position);
            int child = ExpandableListView.getPackedPositionChild(position);
            Account item = (Account) ((AccountGroup) this.owner.deposits.get(group)).getItems().get(child);
            ArrayList<DialogItem> items = new ArrayList<>();
            // Deposits added by the user but not owned get Remove and NameSet only; others also
            // get TransferOn between them.
            if (item.getStatus() == ProfileOrigin.AddedByUserNotOwned) {
                items.add(DialogItem.create(this.owner.square, "Remove", ResourceIds3.ia, DrawableIds.bw));
                items.add(DialogItem.create(this.owner.square, "NameSet", ResourceIds3.hX, DrawableIds.aW));
            } else {
                items.add(DialogItem.create(this.owner.square, "Remove", ResourceIds3.ia, DrawableIds.bw));
                items.add(DialogItem.create(this.owner.square, "TransferOn", ResourceIds3.ib, DrawableIds.bT));
                items.add(DialogItem.create(this.owner.square, "NameSet", ResourceIds3.hX, DrawableIds.aW));
            }
            ChoiceDialog.show(this.owner.square, items).setListener(new ContextMenuClickListener(this, item));
            // Returning true consumes the long press.
            return true;
        }
        return false;
    }

}
