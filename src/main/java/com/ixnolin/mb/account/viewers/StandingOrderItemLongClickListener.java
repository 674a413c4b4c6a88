/*
 * For an order whose status is exactly "ACTIVE", a long click shows a ChoiceDialog with a single
 * "Cancel" entry, and a CancelButtonListener receives the choice together with the order. Orders
 * in any other status get no dialog, and the long click is returned as not handled.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.StandingOrder;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.telvavex.ui.gadget.choice.DialogItem;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.ResourceIds3;

import java.util.ArrayList;

/**
 * Long-click listener for items in the standing order list.
 * Shows a choice dialog with a cancel action for active standing orders.
 */
final class StandingOrderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final StandingOrderListView view;
    final ListView listView;

    StandingOrderItemLongClickListener(StandingOrderListView view, ListView listView) {
        this.view = view;
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        boolean handled;
        StandingOrder standingOrder = (StandingOrder) listView.getItemAtPosition(position);
        // The comparison is case-sensitive and is called on the status, so an order whose status
        // is null throws NullPointerException.
        if (!standingOrder.getStatus().equals("ACTIVE")) {
            handled = false;
        } else {
            ArrayList<DialogItem> items = new ArrayList<DialogItem>();
            // The "Cancel" string identifies the dialog item; StandingOrderListView.bind
            // separately reacts to events tagged "Cancel".
            items.add(DialogItem.create(view.list, "Cancel", ResourceIds3.cancel, DrawableIds.cancelIcon));
            ChoiceDialog.show(view.list, items).setListener(new CancelButtonListener(this, standingOrder));
            // Returning true consumes the long click so no further long-click handling runs.
            handled = true;
        }
        return handled;
    }
}
