/*
 * Handles child-row clicks in the ShopingList expandable list. It looks up the clicked transfer by
 * group and child position and opens TransactionItem with the transfer's getCornId value.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.payment.TransactionList2;
import app.payment.TransferRequest;

/**
 * Click listener for child transaction items in shopping list.
 * Navigates to transaction item detail view.
 */
final class ShopingListChildClickListener implements ExpandableListView.OnChildClickListener {
    final ShopingList list;

    ShopingListChildClickListener(ShopingList list) {
        this.list = list;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Entry groupPosition of list.items must be a TransactionList2, and entry childPosition of
        // its items must be a TransferRequest. Any other type throws ClassCastException.
        TransferRequest transfer = (TransferRequest) ((TransactionList2) list.items.get(groupPosition)).getItems().get(childPosition);
        Intent intent = new Intent(list, TransactionItem.class);
        intent.putExtra("KeyNameCornId", transfer.getCornId());
        list.startActivity(intent);
        // Returning true tells ExpandableListView the click was handled, so it does no default
        // processing.
        return true;
    }
}
