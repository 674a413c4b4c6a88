/*
 * Routes clicks from the four views of SquareMenuDialog by view id, each starting one activity
 * with Square as context: TransferOn, InfoDesk, Settings or TransactionList. Ids outside these
 * four start nothing.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.InfoDesk;
import com.ixnolin.mb.account.viewers.Settings;
import com.ixnolin.mb.account.viewers.TransactionList;
import com.ixnolin.mb.account.viewers.TransferOn;

final class SquareMenuClickListener implements View.OnClickListener
{

	final SquareMenuDialog dialog;

	SquareMenuClickListener(SquareMenuDialog squaremenudialog)
	{
		dialog = squaremenudialog;
	}

    @Override
	public final void onClick(View view)
	{
		// One listener instance serves all four views, so the id is the only way to tell them
		// apart.
		int id = view.getId();
		if (id == ViewIds.bA)
		{
			dialog.square.startActivity(new Intent(dialog.square, TransferOn.class));
		}
		else if (id == ViewIds.bj)
		{
			dialog.square.startActivity(new Intent(dialog.square, InfoDesk.class));
		}
		else if (id == ViewIds.bx)
		{
			dialog.square.startActivity(new Intent(dialog.square, Settings.class));
		}
		else if (id == ViewIds.bi)
		{
			dialog.square.startActivity(new Intent(dialog.square, TransactionList.class));
		}
	}
}
