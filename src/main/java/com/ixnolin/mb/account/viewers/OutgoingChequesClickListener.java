/*
 * Handles the outgoing cheques page buttons. Refresh disables itself, shows the footer loading
 * state, shows the list's empty state and subscribes the deposit to "ChequesOutgoing".
 * OutgoingChequesView.bind enables the refresh image again on the next event.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.ViewIds;

final class OutgoingChequesClickListener implements View.OnClickListener
{
	final OutgoingChequesView view;
	
	OutgoingChequesClickListener(OutgoingChequesView view)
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
        	view.chequesList.showEmptyState();
        	view.info.deposit.subscribe("ChequesOutgoing", null);       
        }
        else if (v.getId() == ViewIds.add)
        {		            
        }
    }
}
