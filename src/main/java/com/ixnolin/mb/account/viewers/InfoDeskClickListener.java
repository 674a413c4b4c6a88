package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;

/**
 * Routes each info-desk button to its list screen by view id.
 */
final class InfoDeskClickListener implements View.OnClickListener {
    final InfoDesk activity;

    InfoDeskClickListener(InfoDesk activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        Intent startIntent;
        int id = view.getId();
        if (id == ViewIds.currencyRateButton) {
            startIntent = new Intent(this.activity, CurrencyRateList.class);
        } else if (id == ViewIds.interestPlanButton) {
            startIntent = new Intent(this.activity, InterestPlanList.class);
        } else if (id == ViewIds.loanPlanButton) {
            startIntent = new Intent(this.activity, LoanPlanList.class);
        } else if (id == ViewIds.branchInfoButton) {
            startIntent = new Intent(this.activity, BranchInfoList.class);
        } else if (id != ViewIds.ibanButton) {
            startIntent = null;
        } else {
            // The IBAN button opens GetIban.
            startIntent = new Intent(this.activity, GetIban.class);
        }
        this.activity.startActivity(startIntent);
    }
}
