/*
 * Opens StandingEventInfo for the event that was tapped in the list built by
 * StandingOrderEventsDialog. It passes the event id as "KeyNameCornId".
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.StandingEvent;

/**
 * Click listener for items in the standing order events list.
 * Navigates to standing event detail view.
 */
final class StandingOrderEventClickListener implements AdapterView.OnItemClickListener {
    final StandingOrderEventsDialog dialog;
    final ListView listView;

    StandingOrderEventClickListener(StandingOrderEventsDialog dialog, ListView listView) {
        this.dialog = dialog;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The item is read from the ListView given at construction, whose adapter holds only this
        // order's events.
        StandingEvent item = (StandingEvent) listView.getItemAtPosition(position);
        // The Intent uses the base context of the StandingOrderInfo activity, but the activity
        // itself starts it.
        Intent intent = new Intent(dialog.info.getBaseContext(), StandingEventInfo.class);
        intent.putExtra("KeyNameCornId", item.getId());
        dialog.info.startActivity(intent);
    }
}
