/*
 * Pages through the details of one loan, looked up in the LoanCache singleton by the integer extra
 * "KeyNameCornId". The first page is a LoanInfoDialog, kept as updateHandler. An edit page is
 * added when the loan_edit_enabled resource is true, and the pager is set up only once the pages
 * list is complete. The activity observes the loan itself. Missing extras or an unknown id finish
 * the activity.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ui.PanoActivity;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.payment.Loan;
import app.payment.LoanCache;
import app.payment.LoanPaymentCallback;

import java.util.Observable;
import java.util.Observer;

public final class LoanInfo extends PanoActivity implements Observer {
	Loan loan;
	AutoCompleteTextView searchField;
	ProgressDialog progressDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getIntent().getExtras() != null) {
			Bundle extras = this.getIntent().getExtras();
			if (extras.containsKey("KeyNameCornId")) {
				this.loan = (Loan) LoanCache.getInstance().findById(
						extras.getInt("KeyNameCornId"));
			}
			if (this.loan == null) {
				this.finish();
				return;
			}

			updateHandler = new LoanInfoDialog(this, this);
			this.pages.add(updateHandler);
			if (this.getResources().getBoolean(ResourceIds.loan_edit_enabled))
				this.pages.add(new LoanInfoEditDialog(this, this));

			super.setupPager();

			// A "KeyNamePageId" extra equal to "b" selects a page at start: index 0 under Persian,
			// index 1 otherwise.
			if (this.getIntent().getExtras().containsKey("KeyNamePageId")
					&& this.getIntent().getExtras().get("KeyNamePageId")
							.equals("b")) {
				int index = (AppSettings.getLanguage() == Language.Persian) ? 0
						: 1;
				this.getPager().setCurrentItem(index);
			}

			// The observer is attached only after the null check above, which is why onDestroy
			// tests loan before removing it.
			this.loan.addObserver(this);
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setIndeterminate(true);
			this.progressDialog.setMessage("...");
			this.progressDialog.setCancelable(false);
		} else
			this.finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (loan != null)
			loan.deleteObserver(this);
	}

	private LoanInfoDialog updateHandler;

	@Override
	public final void update(Observable observable, Object data) {
		if (data != null) {
			getFooterView().showLoading();
			getFooterView().hideLoading();
			try {
				Event event = (Event) data;
				// Tagged events are ignored. An untagged ExceptionEvent has its exception thrown
				// so that the catch below turns it into a toast through ErrorMessageResolver. Any
				// other untagged event calls fillValues on the first page.
				if (event.getTag() == null) {
					if (data instanceof ExceptionEvent) {
						Exception e = ((ExceptionEvent) data).getException();
						throw e;
					}
					updateHandler.fillValues();
				}
			} catch (Exception e) {
				String result = ErrorMessageResolver.findExceptionMessage(e, null,
						"loandetail");
				ToastMessage.showMessage(this.getBaseContext(), result);

			}
		}
	}

	LoanPaymentCallback pageListener = new LoanPaymentResultHandler(
			this);
}
