/*
 * Handles the periodics page buttons. Refresh disables itself, shows loading, shows the list's
 * empty state and subscribes the deposit to "PeriodicsSelect". Add opens PeriodicAdd with the
 * deposit's id under "KeyNameCornId".
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;

final class PeriodicsClickListener implements View.OnClickListener
{
    final PeriodicsView view;
    
    PeriodicsClickListener(PeriodicsView view)
    {
        this.view = view;
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == ViewIds.refresh)
        {                   
            v.setEnabled(false);
            view.info.getFooterView().showLoading();
            view.periodicsList.showEmptyState();
            view.info.deposit.subscribe("PeriodicsSelect", null);       
        }
        else if (v.getId() == ViewIds.add)
        {           
            Intent intent = new Intent(view.info.getApplicationContext(), PeriodicAdd.class);
            intent.putExtra("KeyNameCornId", view.info.deposit.getId());
            // The request is registered with code 1 on DepositInfo's shared state, against the
            // DepositInfo activity rather than the page.
            DepositInfo.getSharedState().setRequest(view.info, 1, intent);
        }
    }
}
