/*
 * Opens ChequeInfo for a tapped incoming cheque row. It reads the Cheque from the stored ListView
 * at the tapped position and passes its id under "KeyNameCornId". The activity starts from the
 * DepositInfo activity that owns the cheques view.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Cheque;

final class IncomingChequeItemClickListener implements AdapterView.OnItemClickListener
{
    final IncomingChequesView chequesView;
    final ListView listView;
    
    IncomingChequeItemClickListener(IncomingChequesView chequesView, ListView listView)
    {
        this.chequesView = chequesView;
        this.listView = listView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        Cheque cheque = (Cheque) listView.getItemAtPosition(arg2);
        
        // The intent is built on DepositInfo's base context, not the context of the tapped row.
        Intent intent = new Intent(chequesView.info.getBaseContext(), ChequeInfo.class);
        intent.putExtra("KeyNameCornId", cheque.getId());
        chequesView.info.startActivity(intent);
    }
}
