/*
 * Renames the loan held by the owning LoanMenuClickListener to the text typed in the
 * TextInputDialog, stores it with persist(false, false) and then shows a toast using the owner's
 * dialog context.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.TextInputDialog;

final class DialogOkListener implements View.OnClickListener
{

	final LoanMenuClickListener owner;
	final TextInputDialog item;

	DialogOkListener(LoanMenuClickListener loanMenuclicklistener, TextInputDialog textinputdialog)
	{
		owner = loanMenuclicklistener;
		item = textinputdialog;
	}

    @Override
	public final void onClick(View view)
	{
		// The name is set before persist so that the stored loan carries the new text.
		owner.loan.setName(item.getText());
		owner.loan.persist(false, false);
		ToastMessage.showMessage(owner.owner.dialog.getContext(), owner.owner.dialog.getContext()
			.getResources().getString(ResourceIds3.lC));
	}
}
