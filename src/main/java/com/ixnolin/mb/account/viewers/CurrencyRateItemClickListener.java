/*
 * Opens CurrencyRateItem for a tapped rate row and passes the rate's id under "KeyNameCornId". A
 * tap does nothing unless the currency is tradable and the buy price is not the default decimal.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.registry.Defaults;
import app.payment.CurrencyRate;

final class CurrencyRateItemClickListener implements AdapterView.OnItemClickListener
{
    final CurrencyRateList rateList;
   final ListView listView;
    
    CurrencyRateItemClickListener(CurrencyRateList rateList, ListView listView)
    {
        this.rateList = rateList;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row's item is read through the ListView stored here, not through the parent
        // argument, and is cast to CurrencyRate.
        CurrencyRate rate = (CurrencyRate) this.listView.getItemAtPosition(position);
        
        if (rate.getCurrency().isTradable() && !Defaults.isDefaultDecimal(rate.getBuyPrice()))
        {
            Intent intent = new Intent(rateList.getBaseContext(), CurrencyRateItem.class);
            intent.putExtra("KeyNameCornId", rate.getId());
            rateList.startActivity(intent);
        }          
    }
}
