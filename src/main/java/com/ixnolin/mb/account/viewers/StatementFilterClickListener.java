/*
 * Runs when the statement date range dialog is confirmed. It shows the statement page's progress
 * and subscribes the deposit to "StatementFiltered" with the dialog's dates.
 * DepositStatementView.bind then draws the items carried by the change event.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.ixnolin.mb.account.dialogs.ValidatedDateRangeDialog;

final class StatementFilterClickListener implements android.view.View.OnClickListener
{
	final DepositStatementClickListener clickListenerOwner;
	final ValidatedDateRangeDialog dialog;
	
	StatementFilterClickListener(DepositStatementClickListener clickListenerOwner, ValidatedDateRangeDialog dialog)
	{
	    this.clickListenerOwner = clickListenerOwner;
	    this.dialog = dialog;
	}
	
	@Override
    public void onClick(View arg0)
    {
		// The order matters: index 0 holds getEndDate() and index 1 holds getStartDate().
		String[] filter = new String[]{this.dialog.getEndDate(), this.dialog.getStartDate()};
		clickListenerOwner.view.showProgress();
		clickListenerOwner.view.info.deposit.subscribe("StatementFiltered", filter);
    }
}
