/*
 * Lets the user change one of three credentials, chosen by the integer extra "Credential": 1 for
 * the username, 2 for the password and 3 for the second password, which is labelled as a PIN.
 * onCreate reads that type, finds the three text fields and seven validator views in the layout,
 * and sets the title, labels, messages and length limits for that type; a pattern is set only for
 * type 1. The confirm button gets a click listener built on this activity. submit runs the
 * inherited validate() and, when it passes, shows a non-cancellable progress dialog and queues one
 * request on the session manager, with requestListener as its callback. onChangeSucceeded and
 * onChangeFailed close that dialog and show the outcome.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;

import com.telvavex.android.widget.CheckBox;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.DimenIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

public final class ChangeCredential extends com.ixnolin.mb.ui.FormActivity
{
	/**
	 * Read once from the "Credential" extra; 1, 2 and 3 select the matching branch in both
	 * onCreate and submit. Any other value matches no case in either switch, so no labels are set
	 * and no request is queued.
	 */
	private int credentialType;

	/**
	 * Validator views found in the layout; this class only sets their messages, limits and
	 * pattern, and they are run through the inherited validate() call in submit.
	 */
	private com.telvavex.ui.validation.EmptyValueValidator oldValueValidator;
	private com.telvavex.ui.validation.EmptyValueValidator newValueValidator;
	private com.telvavex.ui.validation.EmptyValueValidator confirmValueValidator;
	private com.telvavex.ui.validation.EqualityValidator equalityValidator;
	private com.telvavex.ui.validation.InequalityValidator inequalityValidator;
	private com.telvavex.ui.validation.ValueLengthValidator lengthValidator;
	private com.telvavex.ui.validation.RegExValidator regExValidator;

	com.telvavex.android.widget.TextEdit oldValueEdit;
	com.telvavex.android.widget.TextEdit newValueEdit;
	com.telvavex.android.widget.TextEdit confirmValueEdit;
	ProgressDialog progressDialog;

	/**
	 * Callback given to every request that submit queues; it is created with this activity.
	 */
	app.bank.request.ExchangeCallback requestListener = new CredentialChangeListener(this);

	/**
	 * Hides the progress dialog, then shows an error dialog whose text ErrorMessageResolver picks
	 * from the exception, given the generic change-failed string and the three credential category
	 * keys.
	 */
	void onChangeFailed(Exception exception)
	{
		progressDialog.hide();
		// The same three keys are passed whichever credential type was submitted.
		String[] categories = {"changedepositpin", "changepassword", "changeusername"};
		com.telvavex.ui.gadget.MessageDialog.showTyped(this,
				ErrorMessageResolver.findMessageForKeys(exception, getResources().getString(ResourceIds3.changeCredentialFailed), categories),
				com.telvavex.ui.gadget.ButtonSet.Default, com.telvavex.ui.gadget.MessageType.Error);
	}

	/**
	 * Dismisses the progress dialog, stores the new username only after a type 1 change, then
	 * shows an info dialog whose OK listener is built on this activity.
	 */
	void onChangeSucceeded()
	{
		progressDialog.dismiss();
		// The next sign-in compares its name with the stored one: the new name is the same user.
		if (credentialType == 1)
			AppSettings.setUsername(newValueEdit.getEditable().toString());
		com.telvavex.ui.gadget.MessageDialog.showInfo(this, getResources().getString(ResourceIds3.changeCredentialSucceeded))
				.setOkListener(new ChangeCredentialCloseListener(this));
	}

	/**
	 * Does nothing when validate() fails. Otherwise the dialog is shown before the request is
	 * queued, so the user cannot act while it runs, and the reply comes back through
	 * requestListener. Each branch sends the first field as the old value and the second as the
	 * new one; the confirm field is never sent.
	 */
	public final void submit() {
		if (validate()) {
			progressDialog.show();

			switch (this.credentialType)
			{
				case 1:
					// For a username change, the first field's text is passed as the user id
					// argument of the request.
					String userId = oldValueEdit.getEditable().toString();
					String username = newValueEdit.getEditable().toString();
					// PendingExchange pairs the shared callback with the built request; the
					// session manager singleton holds the queue.
					app.bank.request.PendingExchange usernameExchange = new app.bank.request.PendingExchange(requestListener, app.bank.request.RequestFactory.changeUsernameRequest(userId, username));
					app.bank.request.SessionManager.getInstance().enqueueRequest(usernameExchange);
					break;
				case 2:
					String oldPassword = oldValueEdit.getEditable().toString();
					String newPassword = newValueEdit.getEditable().toString();
					app.bank.request.PendingExchange passwordExchange = new app.bank.request.PendingExchange(requestListener, app.bank.request.RequestFactory.changePasswordRequest(oldPassword, newPassword));
					app.bank.request.SessionManager.getInstance().enqueueRequest(passwordExchange);
					break;
				case 3:
					String oldSecondPassword = oldValueEdit.getEditable().toString();
					String newSecondPassword = newValueEdit.getEditable().toString();
					// Type 3 builds the second-password request, while onCreate gives this type
					// the PIN labels and messages.
					app.bank.request.PendingExchange secondPasswordExchange = new app.bank.request.PendingExchange(requestListener, app.bank.request.RequestFactory.changeSecondPasswordRequest(oldSecondPassword, newSecondPassword));
					app.bank.request.SessionManager.getInstance().enqueueRequest(secondPasswordExchange);
					break;
			}
		}
	}

	/**
	 * Builds the form for the requested credential type. It closes the activity when the intent
	 * has no extras.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.changeCredential);
		setupFooter();

		Bundle extras = getIntent().getExtras();

		//check if all extras exists
		if (extras == null)
		{
			// finish() only schedules the close; the else branch is what keeps the view setup
			// below from running.
			finish();
		}
		else
		{
			// getInt returns 0 when the key is missing, and 0 matches no case below.
			credentialType = extras.getInt("Credential");

			oldValueEdit = (com.telvavex.android.widget.TextEdit) findViewById(ViewIds.oldValueEdit);
			newValueEdit = (com.telvavex.android.widget.TextEdit) findViewById(ViewIds.newValueEdit);
			confirmValueEdit = (com.telvavex.android.widget.TextEdit) findViewById(ViewIds.confirmValueEdit);

			oldValueValidator = (com.telvavex.ui.validation.EmptyValueValidator)findViewById(ViewIds.oldValueValidator);
			newValueValidator = (com.telvavex.ui.validation.EmptyValueValidator)findViewById(ViewIds.newValueValidator);
			confirmValueValidator = (com.telvavex.ui.validation.EmptyValueValidator)findViewById(ViewIds.confirmValueValidator);
			equalityValidator = (com.telvavex.ui.validation.EqualityValidator)findViewById(ViewIds.equalityValidator);
			inequalityValidator = (com.telvavex.ui.validation.InequalityValidator)findViewById(ViewIds.inequalityValidator);
			lengthValidator = (com.telvavex.ui.validation.ValueLengthValidator)findViewById(ViewIds.lengthValidator);
			regExValidator = (com.telvavex.ui.validation.RegExValidator)findViewById(ViewIds.regExValidator);

			// One dialog is reused for every submit. setCancelable(false) stops the back key from
			// dismissing it while a request is in flight.
			progressDialog = new ProgressDialog(this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("...");
			progressDialog.setCancelable(false);

			((CheckBox) findViewById(ViewIds.credentialCheckBox)).setCheckedListener(new ChangeCredentialCheckedListener(this));

			// Each case sets the title bar, the inherited errorCode, the three labels, the
			// empty-field messages, the messages of the equality and inequality validators, and
			// the length limits with their message.
			switch (this.credentialType)
			{
				case 1:
					String title = getResources().getString(ResourceIds3.changeUsernameTitle);
					((com.telvavex.ui.gadget.Stripbar)findViewById(ViewIds.stripbar)).setTitle(title);
					errorCode = ResourceIds.changeUsername;
					// Only the username case sets plain text input and a pattern. The other cases
					// keep the layout's input type and leave the pattern validator untouched.
					oldValueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					newValueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					confirmValueEdit.setInputType(InputType.TYPE_CLASS_TEXT);
					oldValueEdit.setLabel(ResourceIds3.oldUsernameLabel);
					newValueEdit.setLabel(ResourceIds3.newUsernameLabel);
					confirmValueEdit.setLabel(ResourceIds3.confirmUsernameLabel);
					confirmValueEdit.setLabel(ResourceIds3.confirmUsernameLabel);
					oldValueValidator.setMessage(getResources().getString(ResourceIds3.oldUsernameEmpty));
					newValueValidator.setMessage(getResources().getString(ResourceIds3.newUsernameEmpty));
					confirmValueValidator.setMessage(getResources().getString(ResourceIds3.confirmUsernameEmpty));
					equalityValidator.setMessage(getResources().getString(ResourceIds3.usernameNotEqual));
					inequalityValidator.setMessage(getResources().getString(ResourceIds3.usernameUnchanged));
					lengthValidator.setMinLength(getResources().getInteger(DimenIds.usernameMinLength));
					lengthValidator.setMaxLength(getResources().getInteger(DimenIds.usernameMaxLength));
					regExValidator.setPattern(getResources().getString(ResourceIds3.usernamePattern));
					String mask = getResources().getString(ResourceIds3.usernameLengthMessage);
					int minLength = getResources().getInteger(DimenIds.usernameMinLength);
					int maxLength = getResources().getInteger(DimenIds.usernameMaxLength);
					// The message is a template with |0 and |1 placeholders: with a minimum of 4
					// and a maximum of 12, "between |0 and |1" becomes "between 4 and 12". The
					// limits are read from resources again rather than taken from the validator.
					mask = mask.replace("|0", String.valueOf(minLength)).replace("|1", String.valueOf(maxLength));
					lengthValidator.setMessage(mask);
					break;
				case 2:
					String chngPass = getResources().getString(ResourceIds3.changePasswordTitle);
					((com.telvavex.ui.gadget.Stripbar)findViewById(ViewIds.stripbar)).setTitle(chngPass);
					errorCode = ResourceIds.changePassword;
					oldValueEdit.setLabel(ResourceIds3.oldPasswordLabel);
					newValueEdit.setLabel(ResourceIds3.newPasswordLabel);
					confirmValueEdit.setLabel(ResourceIds3.confirmPasswordLabel);
					oldValueValidator.setMessage(getResources().getString(ResourceIds3.oldPasswordEmpty));
					newValueValidator.setMessage(getResources().getString(ResourceIds3.newPasswordEmpty));
					confirmValueValidator.setMessage(getResources().getString(ResourceIds3.confirmPasswordEmpty));
					equalityValidator.setMessage(getResources().getString(ResourceIds3.passwordNotEqual));
					inequalityValidator.setMessage(getResources().getString(ResourceIds3.passwordUnchanged));
					lengthValidator.setMinLength(getResources().getInteger(DimenIds.passwordMinLength));
					lengthValidator.setMaxLength(getResources().getInteger(DimenIds.passwordMaxLength));
					String mask1 = getResources().getString(ResourceIds3.passwordLengthMessage);
					int minLength1 = getResources().getInteger(DimenIds.passwordMinLength);
					int maxLength1 = getResources().getInteger(DimenIds.passwordMaxLength);
					mask1 = mask1.replace("|0", String.valueOf(minLength1)).replace("|1", String.valueOf(maxLength1));
					lengthValidator.setMessage(mask1);
					break;
				case 3:
					String changePin = getResources().getString(ResourceIds3.changePinTitle);
					((com.telvavex.ui.gadget.Stripbar)findViewById(ViewIds.stripbar)).setTitle(changePin);
					errorCode = ResourceIds.changePin;
					oldValueEdit.setLabel(ResourceIds3.oldPinLabel);
					newValueEdit.setLabel(ResourceIds3.newPinLabel);
					confirmValueEdit.setLabel(ResourceIds3.confirmPinLabel);
					oldValueValidator.setMessage(getResources().getString(ResourceIds3.oldPinEmpty));
					newValueValidator.setMessage(getResources().getString(ResourceIds3.newPinEmpty));
					confirmValueValidator.setMessage(getResources().getString(ResourceIds3.confirmPinEmpty));
					equalityValidator.setMessage(getResources().getString(ResourceIds3.pinNotEqual));
					inequalityValidator.setMessage(getResources().getString(ResourceIds3.pinUnchanged));
					lengthValidator.setMinLength(getResources().getInteger(DimenIds.pinMinLength));
					lengthValidator.setMaxLength(getResources().getInteger(DimenIds.pinMaxLength));
					String message = getResources().getString(ResourceIds3.pinLengthMessage);
					int min = getResources().getInteger(DimenIds.pinMinLength);
					int max = getResources().getInteger(DimenIds.pinMaxLength);
					message = message.replace("|0", String.valueOf(min)).replace("|1", String.valueOf(max));
					lengthValidator.setMessage(message);
					break;
			}

			// Attached last, once every validator for the chosen type is configured.
			this.findViewById(ViewIds.confirmButton).setOnClickListener(new ChangeCredentialClickListener(this));
		}
	}
}
