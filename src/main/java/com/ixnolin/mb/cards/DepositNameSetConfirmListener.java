/*
 * Runs after the rename dialog has passed validation and closed: stores the entered name on the
 * deposit, persists it and shows a confirmation toast.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.TextInputDialog;

final class DepositNameSetConfirmListener implements View.OnClickListener {
   
	 final ContextMenuClickListener parent;
	 final TextInputDialog dialog;
	 
    DepositNameSetConfirmListener(ContextMenuClickListener parent, TextInputDialog dialog) {
		super();
		this.parent = parent;
		this.dialog = dialog;
	}

    @Override
	public void onClick(View dialog1) {
		{
			// The text comes from the stored dialog, not from the View argument.
			parent.item.setName(dialog.getText());
			parent.item.persist(false, false);
			ToastMessage.showMessage(parent.parent.owner.getContext(),
					parent.parent.owner.getContext().getResources().getString(ResourceIds3.lC));
		}
	}
}
