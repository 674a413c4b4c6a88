package com.ixnolin.mb.cards;

import app.payment.LoanCache;

import android.view.View;

/**
 * Passes the owner's loan to the loan cache, then closes the owner's dialog.
 */
final class LogoutClickListener implements View.OnClickListener
{

	final LoanMenuClickListener owner;

	LogoutClickListener(LoanMenuClickListener loanMenuclicklistener)
	{
		owner = loanMenuclicklistener;
	}

    @Override
	public final void onClick(View view)
	{
		LoanCache.getInstance().findLoan(owner.loan);
		owner.owner.dialog.close();
	}
}
