/*
 * Form for adding a deposit. It observes DepositRepository from onCreate to onDestroy, and the add
 * button gets a listener built on this activity. Each repository notification hides the progress
 * dialog. An ExceptionEvent becomes a toast. A ChangeEvent with at least one item clears the
 * pending intent on Square's session and closes the form. An empty ChangeEvent shows a "no item
 * added" info dialog.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.telvavex.android.widget.Button;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;

import java.util.Observable;
import java.util.Observer;

public final class DepositAdd extends com.ixnolin.mb.ui.FormActivity implements Observer
{
	com.telvavex.android.widget.TextEdit titleEdit;
	com.telvavex.android.widget.TextEdit amountEdit;
	com.telvavex.android.widget.CheckBox confirmCheckBox;
	ProgressDialog progressDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(LayoutIds.depositAdd);
		setupFooter();
		errorCode = ResourceIds.depositAdd;

		//Now that look for views
		titleEdit = (com.telvavex.android.widget.TextEdit) findViewById(ViewIds.numberEdit);
		amountEdit = (com.telvavex.android.widget.TextEdit) findViewById(ViewIds.titleEdit);
		confirmCheckBox = (com.telvavex.android.widget.CheckBox) findViewById(ViewIds.depositCheckBox);

		// Non-cancellable, so the back key cannot close it; this class only hides it, in update.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("...");
		progressDialog.setCancelable(false);

		app.payment.DepositRepository.getInstance().addObserver(this);

		((Button)findViewById(ViewIds.addButton)).setOnClickListener(new DepositAddClickListener(this)); //Add deposit
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		app.payment.DepositRepository.getInstance().deleteObserver(this);
	}

	@Override
	public final void update(Observable observable, Object event) {
		progressDialog.hide();
		if(event instanceof app.registry.database.ExceptionEvent)
		{
			com.telvavex.android.widget.ToastMessage.showMessage(this, com.ixnolin.mb.ErrorMessageResolver.findMessage((app.registry.database.ExceptionEvent)event, "common"));
		}
		else
		{
			// Every event that is not an ExceptionEvent is treated as a ChangeEvent.
			app.registry.database.ChangeEvent changeEvent = (app.registry.database.ChangeEvent)event;
			int count = changeEvent.getItems().size();
			if(count != 0){
				// Clearing the pending intent before finishing marks the deposit list's session as
				// having nothing queued.
				Square.getSession().setPendingIntent(null);
				this.finish();
			} else {
				com.telvavex.ui.gadget.MessageDialog.showInfo(this, getResources().getString(ResourceIds3.noItemAdded));
			}
		}
	}
}
