/*
 * Opens the DepositInfo screen for a tapped child row in the deposits list of SquareDepositsView,
 * passing the account id under the extra key KeyNameCornId. The account is found by indexing the
 * view's deposits list first by group position and then by child position, so that list must match
 * what the adapter shows.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import app.payment.Account;
import app.payment.AccountGroup;
import app.payment.ProfileOrigin;

import com.ixnolin.mb.account.viewers.DepositInfo;

final class DepositChildClickListener implements android.widget.ExpandableListView.OnChildClickListener
{

	final SquareDepositsView view;

	DepositChildClickListener(SquareDepositsView squaredepositsview)
	{
		view = squaredepositsview;
	}

    @Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
		long id)
	{
		boolean result = false;
		Account account = (Account) ((AccountGroup) view.deposits.get(groupPosition)).getItems()
			.get(childPosition);
		// Accounts whose status is AddedByUserNotOwned open nothing, and the method returns false
		// for them, leaving the click unconsumed.
		if (account.getStatus() != ProfileOrigin.AddedByUserNotOwned)
		{
			result = true;
			Intent intent = new Intent(view.square, DepositInfo.class);
			intent.putExtra("KeyNameCornId", account.getId());
			view.square.startActivity(intent);
		}
		return result;
	}
}
