/*
 * Opens the detail screen for a tapped interest plan, passing the plan's id in the intent extras.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.InterestPlan;

final class InterestPlanItemClickListener implements AdapterView.OnItemClickListener {
    final InterestPlanList activity;
    final ListView listView;

    InterestPlanItemClickListener(InterestPlanList activity2, ListView listView2) {
        this.activity = activity2;
        this.listView = listView2;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item is read from the list view at the tapped position, so it must be an
        // InterestPlan or the cast fails.
        InterestPlan item = (InterestPlan) this.listView.getItemAtPosition(position);
        Intent intent = new Intent(this.activity.getBaseContext(), InterestPlanItem.class);
        // The receiving activity can only find the id under this exact key string.
        intent.putExtra("KeyNameCornId", item.getId());
        this.activity.startActivity(intent);
    }
}
