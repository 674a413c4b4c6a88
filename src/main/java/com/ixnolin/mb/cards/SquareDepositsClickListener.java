/*
 * Handles clicks on the action images of SquareDepositsView by view id; ids matching neither
 * branch do nothing.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.DepositAdd;

import app.payment.DepositRepository;

final class SquareDepositsClickListener implements android.view.View.OnClickListener
{

	final SquareDepositsView view;

	SquareDepositsClickListener(SquareDepositsView squaredepositsview)
	{
		view = squaredepositsview;
	}

    @Override
	public final void onClick(View clicked)
	{
		int id = clicked.getId();
		// Starts DepositAdd through the Square session with request code 1, so its result comes
		// back to Square.
		if (id == ViewIds.cC)
		{
			Intent intent = new Intent(view.square, DepositAdd.class);
			Square.getSession().startForResult(view.square, 1, intent);
		}
		else if (id == ViewIds.cJ)
		{
			// The image stays disabled until SquareDepositsView.bind enables it again on the next
			// event, which keeps a second reload from starting meanwhile.
			view.addImage.setEnabled(false);
			view.square.getFooterView().showLoading();
			view.depositsOverlay.expand();
			DepositRepository.getInstance().reload();
		}
	}
}
