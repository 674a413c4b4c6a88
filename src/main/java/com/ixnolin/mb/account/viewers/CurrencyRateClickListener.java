/*
 * Handles the two buttons of the currency rate list. Refresh disables itself, shows the list's
 * empty state and asks the CurrencyRateRepository singleton to start an update. Settings opens
 * CurrencyList through the list's shared state.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

import app.payment.CurrencyRateRepository;

import com.ixnolin.mb.ViewIds;

final class CurrencyRateClickListener implements View.OnClickListener
{
    final CurrencyRateList rateList;
    
    CurrencyRateClickListener(CurrencyRateList rateList)
    {
        this.rateList = rateList;
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ViewIds.refreshButton)
        {
            // The button is disabled before the update starts, so further taps cannot start more
            // updates. This listener never enables it again.
            rateList.refreshButton.setEnabled(false);
            rateList.listOverlay.showEmptyState();
            CurrencyRateRepository.getInstance().startUpdate();                
        }
        else if (view.getId() == ViewIds.settingsButton)
        {
            Intent intent = new Intent(rateList.getBaseContext(), CurrencyList.class);
            // The request is registered with code 0 on the shared state, which starts the activity.
            CurrencyRateList.getSharedState().setRequest(rateList, 0, intent);
        }
    }
}
