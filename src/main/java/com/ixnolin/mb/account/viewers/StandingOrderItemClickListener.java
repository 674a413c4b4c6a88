/*
 * Opens StandingOrderInfo for the tapped row of the standing order list. It passes the order's id
 * as "KeyNameCornId" and starts the activity from the StandingOrderList activity.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.StandingOrder;

/**
 * Click listener for items in the standing order list.
 * Navigates to standing order info view.
 */
final class StandingOrderItemClickListener implements AdapterView.OnItemClickListener {
    final StandingOrderListView view;
    final ListView listView;

    StandingOrderItemClickListener(StandingOrderListView view, ListView listView) {
        this.view = view;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Each row item is a StandingOrder, because StandingOrderListView fills the adapter with
        // standing order records.
        StandingOrder item = (StandingOrder) listView.getItemAtPosition(position);
        // view.list is the StandingOrderList activity, used both as the Intent's context and to
        // start it.
        Intent intent = new Intent(view.list, StandingOrderInfo.class);
        intent.putExtra("KeyNameCornId", item.getId());
        view.list.startActivity(intent);
    }
}
