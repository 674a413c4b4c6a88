/*
 * Handles the statement page's refresh and filter images. Refresh shows progress and subscribes
 * the deposit to "Statement". Filter opens a ValidatedDateRangeDialog over DepositInfo. Confirming
 * that dialog runs a StatementFilterClickListener that holds this listener as its owner.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.ValidatedDateRangeDialog;

final class DepositStatementClickListener implements View.OnClickListener
{
	final DepositStatementView view;
	
	DepositStatementClickListener(DepositStatementView view)
	{
	    this.view = view;
	}
	
	@Override
    public void onClick(View v)
    {
        if (v.getId() == ViewIds.refresh)
        {
            this.view.showProgress();
            view.info.deposit.subscribe("Statement", null);       
        }
        else if (v.getId() == ViewIds.filter)
        {
        	// The dialog's confirm listener reaches the statement view through this listener's
        	// view field.
        	ValidatedDateRangeDialog dialog = ValidatedDateRangeDialog.show(view.info);
        	dialog.setOnConfirmListener(new StatementFilterClickListener(this, dialog));        
        }
    }
}
