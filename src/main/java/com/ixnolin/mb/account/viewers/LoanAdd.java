/*
 * Form for adding a loan by title and code. The save button is wired to LoanAddSaveListener, and
 * the outcome arrives through the LoanCache singleton, which this activity observes from onCreate
 * until onDestroy. update hides the progress dialog and then acts on the event. An ExceptionEvent
 * becomes a toast. A ChangeEvent with items refreshes the Square session and closes the screen,
 * and one with no items shows a loan-not-added message.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.Square;
import com.ixnolin.mb.ui.FormActivity;

import app.registry.database.ChangeEvent;
import app.registry.database.ExceptionEvent;
import app.payment.LoanCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Observable;
import java.util.Observer;

public final class LoanAdd extends FormActivity implements Observer {
	TextEdit titleEdit;
	TextEdit codeEdit;
	ProgressDialog progressDialog;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            If the activity is being re-initialized after previously being
	 *            shut down then this Bundle contains the data it most recently
	 *            supplied in onSaveInstanceState(Bundle). Note: Otherwise it is
	 *            null.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.loan_add);
		setupFooter();

		this.titleEdit = (TextEdit) this.findViewById(ViewIds.title_edit);
		this.codeEdit = (TextEdit) this.findViewById(ViewIds.code_edit);
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setMessage("...");
		// The user cannot dismiss this dialog; update hides it and onDestroy dismisses it.
		this.progressDialog.setCancelable(false);

		LoanCache.getInstance().addObserver(this);

		Button button = (Button) this.findViewById(ViewIds.save_button);
		button.setOnClickListener(new LoanAddSaveListener(this));
		button.requestFocus();
	}

	@Override
	public final void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it is not left attached to a window
		// that is being torn down.
		progressDialog.dismiss();
		super.onDestroy();

		LoanCache.getInstance().deleteObserver(this);
	}

	static final Logger log = LoggerFactory.getLogger(LoanAdd.class);

	@Override
	public final void update(Observable observable, Object data) {
		// Notifications that arrive while the activity is finishing are ignored, so no toast or
		// dialog opens on a closing screen.
		if (!isFinishing()) {
			progressDialog.hide();
			if (data instanceof ExceptionEvent)
				ToastMessage.showMessage(this, ErrorMessageResolver
						.findMessage((ExceptionEvent) data,
								"loandetail"));
			else {
				// Any argument that is not an ExceptionEvent is cast to ChangeEvent, so the cache
				// must notify with one of these two types.
				ChangeEvent event = (ChangeEvent) data;
				if (event.getItems().size() != 0) {
					Square.getSession().refresh(null);
					this.finish();
				} else {
					MessageDialog.showInfo(this, getResources().getString(
							ResourceIds3.loan_not_added));
				}
			}
		}
	}
}
