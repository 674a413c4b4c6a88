/*
 * Shows one account statement from the shared StatementRepository and lets the user edit its
 * client note. onCreate loads the statement, and init fills the labels and leaves the note field
 * disabled. The edit action enables the field, the first text change reveals the save action, and
 * save routes by statement type. Deposit notes go to the server through an async ExchangeTask
 * whose subscriber calls onChangedSuccess or onChangedFailure, while card notes are saved locally
 * at once. Both successful paths end in backToDefaultState, and the _destroyed flag, set in
 * onDestroy, keeps late exchange callbacks from touching the UI.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.android.widget.CustomizedAppCompatEditText;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Statement;
import net.gartavex.objectmodel.StatementRepository;
import app.payment.StatementType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StatementInfo extends FormActivity {
	private static final Logger logger = LoggerFactory.getLogger(StatementInfo.class);
	/**
	 * Created once in init and reused by every save; onDestroy dismisses it if one was made.
	 */
	private ProgressDialog _progressDialog;
	/**
	 * Looked up in StatementRepository.getCurrent() by the "KeyNameCornId" int extra; init reads
	 * it throughout, and both save paths write the new note back into it.
	 */
	private Statement statement;
	private LinearLayout rootView;
	private CustomizedAppCompatEditText userNote;
	/**
	 * The exchange callbacks check this so a result that arrives after the screen is gone updates
	 * no dialog, snackbar or menu.
	 */
	private boolean _destroyed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.debug("Activity is creating.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_statement_item);
		_helpContentId = R.raw.pag_statementdpos;
		setupActionBar();
		userNote = (CustomizedAppCompatEditText) findViewById(R.id.txtClientNote);
		rootView = (LinearLayout) findViewById(R.id.rootView);
		// Without extras there is nothing to show, so the screen closes at once.
		if (getIntent().getExtras() != null) {
			Bundle params = getIntent().getExtras();
			if (params.containsKey("KeyNameCornId"))
				statement = StatementRepository.getCurrent().get(params.getInt("KeyNameCornId"));
			init();
		} else
			this.finish();
	}
	@Override
	protected void onStart() {
		logger.debug("Activity is starting.");
		super.onStart();
	}

	@Override
	protected void onResume() {
		logger.debug("Activity is resuming.");
		// Moving focus to the root layout on each resume keeps the note field from holding it.
		rootView.requestFocus();
		super.onResume();
	}

	@Override
	protected void onPause() {
		logger.debug("Activity is pausing.");
		super.onPause();
	}

	@Override
	protected void onStop() {
		logger.debug("Activity is stopping.");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		logger.debug("Activity is restarting.");
		super.onRestart();
	}
	@Override
	public void onBackPressed() {
		// A note field that is shown and enabled means editing is still in progress, so the user
		// is warned that the change is lost; the back press still proceeds.
		if (userNote.getVisibility() != View.GONE && userNote.isEnabled())
			Toast.popup(this,
					this.getResources().getString(R.string.entityChanges_not_saved));
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		logger.debug("Activity is destroying.");
		// Set before the dismiss so any callback that still arrives sees the screen as gone.
		_destroyed = true;
		if (_progressDialog != null)
			_progressDialog.dismiss();
		super.onDestroy();
	}

	private void init() {		
		// Amounts above zero take the obligee label, and the rest, zero included, take the obligor
		// label; the value shown is the absolute amount, so -250 is passed on as 250 under the
		// obligor label.
		String obligeeLabel = this.getBaseContext().getResources().getString(R.string.tosan_mb_statement_obligee);
		String obligor = this.getBaseContext().getResources().getString(R.string.tosan_mb_statement_obligor);

		((LableValue) findViewById(R.id.aaChangeAmount)).setLable((statement.getChangeAmount().getValue().doubleValue() > 0) ? obligeeLabel : obligor);
		((LableValue) findViewById(R.id.aaChangeAmount)).setValue(Decorator.decorate(statement.getChangeAmount().getValue().abs()));

		// Any type other than DepositStatement gets the card label for the account number.
		if (statement.getType() == StatementType.DepositStatement)
			((LableValue) findViewById(R.id.aaNumber)).setLable(this.getBaseContext().getResources().getString(R.string.tosan_mb_statement_number_dpos));
		else
			((LableValue) findViewById(R.id.aaNumber)).setLable(this.getBaseContext().getResources().getString(R.string.tosan_mb_statement_number_card));		
		((LableValue) findViewById(R.id.aaNumber)).setValue(statement.getFinancialAccount().getNumber());

		((LableValue) findViewById(R.id.aaWithdrawable)).setValue(Decorator.decorate(statement.getWithdrawable()));
		((LableValue) findViewById(R.id.aaCommittedAt)).setValue(DataHelper.formatDate(statement.getCommittedAt()));

		LableValue statementNumber = (LableValue) findViewById(R.id.aaStatementNumber);
		// Only non-deposit statements show a statement number, and an empty one is shown as "-".
		if (statement.getType().equals(StatementType.DepositStatement))
			statementNumber.setVisibility(View.GONE);
		else {
			statementNumber.setVisibility(View.VISIBLE);
			statementNumber.setValue((statement.getStatementNumber().equals("")) ? "-" : statement.getStatementNumber());
		}
		// One indeterminate dialog serves every save. After a deposit request, only the exchange
		// callbacks, or the screen's destruction, dismiss it.
		_progressDialog = new ProgressDialog(this);
		_progressDialog.setIndeterminate(true);
		_progressDialog.setMessage(this.getResources().getString(R.string.app_listviewOverlay_loading_text));
		_progressDialog.setCanceledOnTouchOutside(false);
		if (userNote.getVisibility() != View.GONE) {
			userNote.setText(statement.getClientNote());
			userNote.clearFocus();
			// The listener is added after the stored note is put in, so loading it does not reveal
			// the save action; any later edit calls enableSaveAction.
			userNote.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					enableSaveAction();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// The field stays read-only until the edit menu action enables it.
			userNote.setEnabled(false);
		}
	}

	/**
	 * Runs once the server accepts a deposit note. The local copy is updated only then, from the
	 * field's current text, even when the screen has been left meanwhile.
	 */
	private void onChangedSuccess() {
		statement.setClientNote(userNote.getText().toString());
		statement.saveChanges(false, false);

		// The local save above runs regardless; past this point only UI work remains.
		if (_destroyed)
			return;
		_progressDialog.dismiss();
		showMsgSnackbar(getResources().getString(R.string.entityChanges_saved));
		backToDefaultState();
	}

	/**
	 * The field stays enabled with its text and save stays visible, so the user can retry after
	 * the error message.
	 */
	private void onChangedFailure(Exception e) {
		if (_destroyed)
			return;
		_progressDialog.dismiss();
		MessageBox.show(this, getResources().getString(R.string.statement_note_change_failure),
				MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
	}

	private void setDepositStatementNote(String newNoteValue) {
		// When validate() fails, nothing is sent and no dialog is shown.
		if (validate()) {
			_progressDialog.show();
			// exchangeSubscriber receives the outcome; the note is written locally only in
			// onChangedSuccess.
			ExchangeTask exchangeTask = new ExchangeTask(exchangeSubscriber,
					RequestFactory.setDepositStatementNote(statement.getFinancialAccount().getNumber(),
							statement.getStatementId(),newNoteValue));
			Session.getCurrent().runExchangeTaskAsync(exchangeTask);

		}
	}
	/**
	 * Card notes are saved only in the local copy, with no server request, so success is reported
	 * at once.
	 */
	private void setCardStatementNote(String newNoteValue) {

		statement.setClientNote(newNoteValue);
		statement.saveChanges(false, false);

		_progressDialog.dismiss();
		showMsgSnackbar(getResources().getString(R.string.entityChanges_saved));
		backToDefaultState();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_save, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		int id = item.getItemId();
		if (id == R.id.action_help) {
			showHelp();
			retValue = true;
		}
		else if (id ==  R.id.action_edit) {
			enableEditNote();
			retValue = true;
		}
		else if (id == R.id.action_save) {
			manageSaveAction();
			retValue = true;
		}
		else if(id == android.R.id.home){
			// Up closes the screen and, if the note was still editable, warns that the change was
			// not saved.
			finish();
			if (userNote.isEnabled()) {
			Toast.popup(this,
					this.getResources().getString(R.string.entityChanges_not_saved));
		}
			retValue = true;}
		else
			retValue = super.onOptionsItemSelected(item);
		return retValue;
	}
	private void manageSaveAction(){
		// Deposit notes go to the server; every other statement type is saved locally.
		if (statement.getType().equals(StatementType.DepositStatement))
			setDepositStatementNote(userNote.getText().toString());
		else
			setCardStatementNote(userNote.getText().toString());
	}

	/**
	 * Both edit and save are hidden here; save reappears only when the text changes.
	 */
	private void enableEditNote() {
		if (userNote.isEnabled() == false) {
			userNote.setEnabled(true);
			getToolbar().getMenu().findItem(R.id.action_edit).setVisible(false);
			getToolbar().getMenu().findItem(R.id.action_save).setVisible(false);
	}
	}
	private void enableSaveAction() {
		// Called on every keystroke through the TextWatcher; the visibility check means only the
		// first one changes the menu.
		if (getToolbar().getMenu().findItem(R.id.action_save).isVisible() == false) {
			getToolbar().getMenu().findItem(R.id.action_save).setVisible(true);
			getToolbar().getMenu().findItem(R.id.action_edit).setVisible(false);
		}
	}
	private void backToDefaultState() {
		userNote.setEnabled(false);
		getToolbar().getMenu().findItem(R.id.action_edit).setVisible(true);
		getToolbar().getMenu().findItem(R.id.action_save).setVisible(false);
	}
	private void showMsgSnackbar(String msg) {
		final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content).getRootView(), msg, Snackbar.LENGTH_LONG);
		snackbar.show();
	}
	/**
	 * isStillWillingToExchange always answers true, so results come whatever the screen's state;
	 * the callbacks rely on _destroyed instead.
	 */
	ExchangeSubscriber exchangeSubscriber = new ExchangeSubscriber() {
		@Override
		public boolean isStillWillingToExchange() {
			return true;
		}

		@Override
		public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
			onChangedSuccess();
		}

		@Override
		public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
			onChangedFailure(e.getError());
		}
	};

}
