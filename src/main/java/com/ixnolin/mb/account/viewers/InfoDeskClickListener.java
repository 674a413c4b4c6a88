/*
 * Routes a tap on an info desk entry to its screen by comparing the tapped view's id. The first to
 * fourth entries open currency rates, interest plans, loan plans and branch info. The fifth opens
 * GetIban.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;

final class InfoDeskClickListener implements View.OnClickListener {
    final InfoDesk activity;

    InfoDeskClickListener(InfoDesk activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        Intent startIntent;
        // A single listener instance can serve every entry because the view id, not the listener,
        // chooses the target screen.
        int id = view.getId();
        if (id == ViewIds.desk_first_item) {
            startIntent = new Intent(this.activity, CurrencyRateList.class);
        } else if (id == ViewIds.desk_second_item) {
            startIntent = new Intent(this.activity, InterestPlanList.class);
        } else if (id == ViewIds.desk_third_item) {
            startIntent = new Intent(this.activity, LoanPlanList.class);
        } else if (id == ViewIds.desk_fourth_item) {
            startIntent = new Intent(this.activity, BranchInfoList.class);
        } else if (id != ViewIds.desk_fifth_item) {
            startIntent = null;
        } else {
            startIntent = new Intent(this.activity, GetIban.class);
        }
        this.activity.startActivity(startIntent);
    }
}
