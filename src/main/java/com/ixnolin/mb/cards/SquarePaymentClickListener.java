/*
 * Starts one of three payment screens from Square, chosen by the id of the clicked view in
 * SquarePaymentDialog: BillPaymentView, PaymentCommandView or ShopingList. Any other id starts
 * nothing.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.BillPaymentView;
import com.ixnolin.mb.account.viewers.PaymentCommandView;
import com.ixnolin.mb.account.viewers.ShopingList;

final class SquarePaymentClickListener implements android.view.View.OnClickListener
{

	final SquarePaymentDialog dialog;

	SquarePaymentClickListener(SquarePaymentDialog squarepaymentdialog)
	{
		dialog = squarepaymentdialog;
	}

    @Override
	public final void onClick(View v)
	{
		// One listener serves all three views, so the id alone picks the activity.
		int id = v.getId();
		if (id == ViewIds.aV)
		{
			dialog.square.startActivity(new Intent(dialog.square, BillPaymentView.class));
		}
		else if (id == ViewIds.br)
		{
			dialog.square.startActivity(new Intent(dialog.square, PaymentCommandView.class));
		}
		else if (id == ViewIds.by)
		{
			dialog.square.startActivity(new Intent(dialog.square, ShopingList.class));
		}
	}
}
