/*
 * Form for adding a periodic request on one deposit account. onCreate looks up the account by the
 * "KeyNameCornId" extra, prepares a progress dialog and the two pickers, and wires the send
 * button; with no extras at all the screen closes. On send, sendRequest builds a Periodic from the
 * picker values and the account. It then enqueues the request on the shared session manager,
 * paired with one callback created along with the activity.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.Period;
import app.payment.Periodic;
import app.payment.PeriodicType;
import app.bank.request.PendingExchange;
import app.bank.request.ExchangeCallback;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ListPicker;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class PeriodicAdd extends FormActivity {

	/**
	 * Account the request is for; stays null when the id extra is absent.
	 */
	Account corn;
	Periodic periodicRequest;
	private TextEdit inputEdit;
	ProgressDialog progressDialog;
	ListPicker periodPicker;
	ListPicker typePicker;
	
	/**
	 * One callback object serves every request sent from this screen.
	 */
	ExchangeCallback callback = new PeriodicAddRequestCallback(this);

	/**
	 * Validates the form, then builds the periodic request and sends it.
	 */
	void sendRequest() {
		// When validation fails nothing is shown and nothing is sent.
		if (validate()) {
			progressDialog.show();
			periodicRequest = new Periodic();
			// Period.valueOf and PeriodicType.valueOf throw IllegalArgumentException if a picker
			// value does not match an enum constant name.
			periodicRequest.setDurationType(Period.valueOf(periodPicker.getSelectedValue()));
			periodicRequest.setDeposit(corn);
			periodicRequest.setType(PeriodicType.valueOf(typePicker.getSelectedValue()));
			// the duration size is set after every other field, before the request is built.
			periodicRequest.resetDurationSize();
			// The exchange pairs the shared callback with the built request and is handed to the
			// single session manager's queue.
			PendingExchange exchange = new PendingExchange(callback, RequestFactory.periodicBalanceRequest(periodicRequest));
			SessionManager.getInstance().enqueueRequest(exchange);
		}
	}

	@Override
	public void onCreate(final Bundle onValues) {

		super.onCreate(onValues);

		setContentView(LayoutIds.periodicAdd);

		setupFooter();

		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId")) {
				corn = (Account) DepositRepository.getInstance()
						.findById(extras.getInt("KeyNameCornId"));
			}

			// The dialog and pickers are only set up in this branch, so sendRequest depends on
			// onCreate having received extras.
			progressDialog = new ProgressDialog(this);

			progressDialog.setIndeterminate(true);
			// Indeterminate and not cancelable, so the user cannot dismiss it while the request is
			// pending.
			progressDialog.setMessage("...");
			progressDialog.setCancelable(false);

			periodPicker = (ListPicker) findViewById(ViewIds.periodPicker);
			typePicker = (ListPicker) findViewById(ViewIds.typePicker);
			inputEdit = (TextEdit) findViewById(ViewIds.inputEdit);

			View sendRequestButton = findViewById(ViewIds.sendRequestButton);
			
			sendRequestButton.setOnClickListener(new PeriodicAddClickListener(this));
		} else {
			finish();
		}

	}

}
