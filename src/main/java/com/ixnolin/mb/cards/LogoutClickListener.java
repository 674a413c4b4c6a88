package com.ixnolin.mb.cards;

import app.payment.LoanCache;

import android.view.View;

/**
 * Removes the owner's loan from the loan cache, then reloads the loan list.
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
		LoanCache.getInstance().delete(owner.loan);
		owner.owner.owner.reloadList();
	}
}
