/*
 * Opens the detail screen for a tapped loan plan, passing the plan's id under the same extra key
 * used for interest plans.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.LoanPlan;

final class LoanPlanItemClickListener implements AdapterView.OnItemClickListener {
    final LoanPlanList activity;
    final ListView listView;
    LoanPlanItemClickListener(LoanPlanList activity2, ListView listView2) {
        this.activity = activity2;
        this.listView = listView2;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item at the tapped position must be a LoanPlan, or the cast throws.
        LoanPlan item = (LoanPlan) this.listView.getItemAtPosition(position);
        Intent intent = new Intent(this.activity.getBaseContext(), LoanPlanItem.class);
        // LoanPlanItem can only find the id under this key string.
        intent.putExtra("KeyNameCornId", item.getId());
        this.activity.startActivity(intent);
    }
}
