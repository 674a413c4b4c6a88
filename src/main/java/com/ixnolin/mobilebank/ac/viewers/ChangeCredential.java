/*
 * Form screen for changing the username, password or deposit PIN, where the kind comes from the
 * int "Credential" extra. onCreate binds the three text fields and the validators declared in the
 * layout, then init sets the title, help page, hints, error texts and length limits for that kind.
 * The Change button calls change(): it validates the form, shows a blocking progress dialog and
 * starts an asynchronous exchange through the current Session, using a subscriber that matches the
 * kind. Each subscriber reports back through onChangedSuccess or onChangedFailure, and both of
 * those do nothing once onDestroy has set _destroyed.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.telvavex.ui.validation.EqualityValidator;
import com.telvavex.ui.validation.InequalityValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.telvavex.ui.validation.ValueLengthValidator;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.Registry;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChangeCredential extends FormActivity {

	private static final Logger logger = LoggerFactory.getLogger(ChangeCredential.class);

    /**
     * Accepted values of the "Credential" extra. Each Force variant gets the same form and request
     * as its plain counterpart and differs only in that the back key is blocked in onKeyDown.
     */
    public static final int Username = 1;
    public static final int Password = 2;
    public static final int Pin = 3;
    public static final int UsernameForce = 4;
    public static final int PasswordForce = 5;

    //region UIBinding
    private EqualityValidator _eqvNeoSetting;
    private EmptyValueValidator _evvNeoSetting;
    private EmptyValueValidator _evvNewSetting;
    private EmptyValueValidator _evvOldSetting;
    private InequalityValidator _ievNeoSetting;
    /**
     * Only _txtOldSetting and _txtNewSetting are sent to the server. _txtNeoSetting is only
     * configured here and given hints and validator messages; its value is never sent.
     */
    private TextEdit _txtNeoSetting;
    private TextEdit _txtNewSetting;
    private TextEdit _txtOldSetting;
    private ValueLengthValidator _vlvNeoSetting;
    private RegExValidator _rgxUsername;
    //endregion

    private ProgressDialog _progressDialog;
    /**
     * Set in onDestroy. The result handlers check it because the exchange callbacks can arrive
     * after the activity is gone, and touching the dialog or opening a MessageBox then would act
     * on a dead window.
     */
    private boolean _destroyed;
    /**
     * Holds one of the constants above. Bundle.getInt returns 0 when the key is absent, and 0
     * matches no case, so the form keeps its layout defaults and change() sends nothing even when
     * validation passes.
     */
    private int _Credential;

    @Override
    public void onCreate(Bundle savedInstanceState) {

		logger.debug("Activity is creating.");

		super.onCreate(savedInstanceState);

        setContentView(R.layout.act_changecredential);
        setupActionBar();

        Bundle params = getIntent().getExtras();
        // Without extras the activity finishes, and the binding, init and button listener in the
        // else branch are all skipped. The fields stay null, so no other method may be reached in
        // that state.
        if(params == null)
            finish();
        else {

            _Credential = params.getInt("Credential");

            //region UI Binding

            _txtOldSetting = (TextEdit) findViewById(R.id.txtOldSetting);
            _txtNewSetting = (TextEdit) findViewById(R.id.txtNewSetting);
            _txtNeoSetting = (TextEdit) findViewById(R.id.txtNeoSetting);
            _evvOldSetting = (EmptyValueValidator) findViewById(R.id.evvOldSetting);
            _evvNewSetting = (EmptyValueValidator) findViewById(R.id.evvNewSetting);
            _evvNeoSetting = (EmptyValueValidator) findViewById(R.id.evvNeoSetting);
            _eqvNeoSetting = (EqualityValidator) findViewById(R.id.eqvNeoSetting);
            _ievNeoSetting = (InequalityValidator) findViewById(R.id.ievNeoSetting);
            _vlvNeoSetting = (ValueLengthValidator) findViewById(R.id.vlvNeoSetting);
            // The view id here differs from the field name. A pattern is set on this validator
            // only for the username kinds; for the others it keeps whatever the layout defines.
            _rgxUsername   = (RegExValidator) findViewById(R.id.rtxNewSetting);

            //endregion

            init();

            // BTN Change
            findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking Change only triggers validation; nothing is sent unless validate()
                    // passes.
                    change();
                }
            });
        }
    }

	/**
	 * All the lifecycle overrides only log and delegate to super; onDestroy also ends any pending
	 * work.
	 */
	@Override
	protected void onStart() {
		
		logger.debug("Activity is starting.");

		super.onStart();
	}

	@Override
	protected void onResume() {
			
		logger.debug("Activity is resuming.");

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
	protected void onDestroy() {
		
		logger.debug("Activity is destroying.");

		// The flag is set before the dialog is dismissed, so a callback that arrives later returns
		// early instead of calling hide() on a dismissed dialog.
		_destroyed = true;
		if (_progressDialog != null)
			_progressDialog.dismiss();

		super.onDestroy();
	}


    private void init() {

        // A single dialog is reused for every attempt. change() shows it, the result handlers only
        // hide it so it can be shown again, and only onDestroy dismisses it. Because it cannot be
        // cancelled, the form stays covered until a result arrives.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);


        //region ShowHide
        /**
         * Create CheckBox Listener
         */
        CheckBox cbxShowHide = (CheckBox) findViewById(R.id.cbxShowHide);
        // The checkbox toggles masking for all three fields together. applyReshape is called after
        // each input-type change on every field.
        cbxShowHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

                // For example, isCheck = true gives TYPE_CLASS_TEXT, so the text is readable.
                // isCheck = false gives TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so the
                // text is masked.
                _txtOldSetting.setInputType(isCheck?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _txtNewSetting.setInputType(isCheck?InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _txtNeoSetting.setInputType(isCheck? InputType.TYPE_CLASS_TEXT:InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _txtOldSetting.applyReshape();
                _txtNewSetting.applyReshape();
                _txtNeoSetting.applyReshape();
            }
        });
        //endregion

        String title;
		// Each case sets the same group of things for its kind: the title, _helpContentId, the
		// hints, the messages for the empty, equality and inequality validators, and the min/max
		// length with a matching message.
		switch (_Credential) {
			case Username:
            case UsernameForce:
                title = getResources().getString(R.string.frm_changeCredential_Username_infoView_title);
                setTitle(title);
                _helpContentId = R.raw.pag_setting_a;

                // Only the username kinds set plain text input here, and they hide the show/hide
                // checkbox below, so usernames are always readable. The password and PIN kinds
                // keep the layout's input type until the checkbox is toggled.
                _txtOldSetting.setInputType(InputType.TYPE_CLASS_TEXT);
                _txtNewSetting.setInputType(InputType.TYPE_CLASS_TEXT);
                _txtNeoSetting.setInputType(InputType.TYPE_CLASS_TEXT);

                _txtOldSetting.setHintString(R.string.frm_changeCredential_oldUsername);
                _txtNewSetting.setHintString(R.string.frm_changeCredential_newUsername);
                _txtNeoSetting.setHintString(R.string.frm_changeCredential_neoUsername);
                _txtNeoSetting.setHintString(R.string.frm_changeCredential_neoUsername);

                _evvOldSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_oldUsername_tag));
                _evvNewSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_newUsername_tag));
                _evvNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_neoUsername_tag));
                _eqvNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_Username_equality_tag));
                _ievNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_Username_oldNew_equality_tag));

                // The length bounds apply only to the _vlvNeoSetting validator. The same two
                // integer resources are read again below to fill in its message.
                _vlvNeoSetting.setMinLength(getResources().getInteger(R.integer.appConfig_bz_username_min_length) );
                _vlvNeoSetting.setMaxLength(getResources().getInteger(R.integer.appConfig_bz_username_max_length));
                // The regex format check is configured only for usernames.
                _rgxUsername.setPattern(getResources().getString(R.string.appConfig_validation_username_format));

                String _unLenErrMsg = getResources().getString(R.string.errorMessage_usernameLength);
                int _unLenMinV = getResources().getInteger(R.integer.appConfig_bz_username_min_length);
                int _unLenMaxV = getResources().getInteger(R.integer.appConfig_bz_username_max_length);
                // "|0" is replaced with the minimum and "|1" with the maximum. For example, with a
                // minimum of 6 and a maximum of 20, "between |0 and |1" becomes "between 6 and
                // 20". A placeholder missing from the string is simply left out.
                _unLenErrMsg = _unLenErrMsg.replace("|0", String.valueOf(_unLenMinV));
                _unLenErrMsg = _unLenErrMsg.replace("|1", String.valueOf(_unLenMaxV));
                _vlvNeoSetting.setErrorMessage(_unLenErrMsg);

                // INVISIBLE hides the checkbox but keeps its space in the layout.
                findViewById(R.id.cbxShowHide).setVisibility(View.INVISIBLE);
                break;

            case Password :
            case PasswordForce:
                title = getResources().getString(R.string.frm_changeCredential_Password_infoView_title);
                setTitle(title);
                _helpContentId = R.raw.pag_setting_b;

                _txtOldSetting.setHintString(R.string.frm_changeCredential_oldPassword);
                _txtNewSetting.setHintString(R.string.frm_changeCredential_newPassword);
                _txtNeoSetting.setHintString(R.string.frm_changeCredential_neoPassword);

                _evvOldSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_oldPassword_tag));
                _evvNewSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_newPassword_tag));
                _evvNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_neoPassword_tag));
                _eqvNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_Password_equality_tag));
                _ievNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_Password_oldNew_equality_tag));

                _vlvNeoSetting.setMinLength(getResources().getInteger(R.integer.appConfig_bz_password_min_length));
                _vlvNeoSetting.setMaxLength(getResources().getInteger(R.integer.appConfig_bz_password_max_length));

                String _pwLenErrMsg = getResources().getString(R.string.errorMessage_passwordLength);
                int _pwLenMinV = getResources().getInteger(R.integer.appConfig_bz_password_min_length);
                int _pwLenMaxV = getResources().getInteger(R.integer.appConfig_bz_password_max_length);
                _pwLenErrMsg = _pwLenErrMsg.replace("|0", String.valueOf(_pwLenMinV));
                _pwLenErrMsg = _pwLenErrMsg.replace("|1", String.valueOf(_pwLenMaxV));
                _vlvNeoSetting.setErrorMessage(_pwLenErrMsg);


                findViewById(R.id.cbxShowHide).setVisibility(View.VISIBLE);
                break;

            // PIN has no forced variant, so a PIN change can always be left with the back key.
            case Pin:
                title = getResources().getString(R.string.frm_changeCredential_Pin_infoView_title);
                setTitle(title);
                _helpContentId = R.raw.pag_setting_c;

                _txtOldSetting.setHintString(R.string.frm_changeCredential_oldPin);
                _txtNewSetting.setHintString(R.string.frm_changeCredential_newPin);
                _txtNeoSetting.setHintString(R.string.frm_changeCredential_neoPin);

                _evvOldSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_oldPin_tag));
                _evvNewSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_newPin_tag));
                _evvNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_neoPin_tag));
                _eqvNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_Pin_equality_tag));
                _ievNeoSetting.setErrorMessage(getResources().getString(R.string.frm_changeCredential_Pin_oldNew_equality_tag));

                _vlvNeoSetting.setMinLength(getResources().getInteger(R.integer.appConfig_bz_deposit_pin_min_length));
                _vlvNeoSetting.setMaxLength(getResources().getInteger(R.integer.appConfig_bz_deposit_pin_max_length));

                String _pinLenErrMsg = getResources().getString(R.string.errorMessage_depositpinLength);
                int _pwPinMinV = getResources().getInteger(R.integer.appConfig_bz_deposit_pin_min_length);
                int _pwPinMaxV = getResources().getInteger(R.integer.appConfig_bz_deposit_pin_max_length);
                _pinLenErrMsg = _pinLenErrMsg.replace("|0", String.valueOf(_pwPinMinV));
                _pinLenErrMsg = _pinLenErrMsg.replace("|1", String.valueOf(_pwPinMaxV));
                _vlvNeoSetting.setErrorMessage(_pinLenErrMsg);


                findViewById(R.id.cbxShowHide).setVisibility(View.VISIBLE);
                break;
			// An unknown kind, including the 0 from a missing key, leaves every field and
			// validator as the layout defines it.
			default:
				break;
		}
    }

    //region change
    private void onChangedSuccess() {
        // Guard against callbacks that arrive after onDestroy.
        if (_destroyed)
            return;
        _progressDialog.hide();
        String text = getResources().getString(R.string.message_on_settings_change_success);
        // The activity closes only when the user confirms the success message, not as soon as the
        // result arrives.
        MessageBox.show(this, text).setPositiveClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void onChangedFailure(Exception e) {
        if (_destroyed)
            return;
        _progressDialog.hide();

        // The same three operation names are passed whichever request failed, along with the
        // exception and the generic failure text. ErrorMessageBuilder produces the text that is
        // shown.
        String[] context = { "changedepositpin", "changepassword", "changeusername" };
        String errormessage = ErrorMessageBuilder.build(e , getResources().getString(R.string.message_on_settings_change_failure), context);
        MessageBox.show(this, errormessage, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
    }


    //region UsernameExchangeSubscriber
    ExchangeSubscriber exchangeSubscriberUsername = new ExchangeSubscriber(){

        @Override
        public boolean isStillWillingToExchange() {return true;}

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess outcome) {
            // The flag is stored as the string "false", not as a boolean.
            Registry.getCurrent().setValue("forcechangeusername", Boolean.toString(false));
            // The next sign-in compares its name with the stored one: the new name is the same user.
            AppConfig.setUsername(_txtNewSetting.getText().toString());
            onChangedSuccess();
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure outcome) {
            onChangedFailure(outcome.getError());
        }
    };
    //endregion

    //region PasswordExchangeSubscriber
    ExchangeSubscriber exchangeSubscriberPassword = new ExchangeSubscriber(){
        @Override
        public boolean isStillWillingToExchange() {return true;}

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess outcome) {
            // Clearing the force flag means a later screen that reads the registry no longer asks
            // for a password change.
            Registry.getCurrent().setValue("forcechangepassword", Boolean.toString(false));
            onChangedSuccess();
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure outcome) {
            onChangedFailure(outcome.getError());
        }
    };
    //endregion

    //region PinExchangeSubscriber
    ExchangeSubscriber exchangeSubscriberPin = new ExchangeSubscriber(){
        @Override
        public boolean isStillWillingToExchange() {return true;}

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess outcome) {
            // A PIN change updates no registry flag; it only reports success.
            onChangedSuccess();
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure outcome) {
            onChangedFailure(outcome.getError());
        }
    };
    //endregion

    private void changeUsername(String oldValue, String newValue) {
        // The request is built from the old and new values. runExchangeTaskAsync returns at once,
        // and the outcome arrives later through exchangeSubscriberUsername.
        ExchangeTask et = new ExchangeTask(exchangeSubscriberUsername, RequestFactory.getChangeUsernameRequest(oldValue, newValue));
        Session.getCurrent().runExchangeTaskAsync(et);
    }

    private void changePassword(String oldValue, String newValue) {
        // This works like changeUsername, but the outcome goes to exchangeSubscriberPassword.
        ExchangeTask et = new ExchangeTask(exchangeSubscriberPassword, RequestFactory.getChangePasswordRequest(oldValue, newValue));
        Session.getCurrent().runExchangeTaskAsync(et);
    }

    private void changePin(String oldValue, String newValue) {
        // This sends the deposit-PIN change request, and the outcome goes to
        // exchangeSubscriberPin.
        ExchangeTask et = new ExchangeTask(exchangeSubscriberPin, RequestFactory.getChangeDepositPinRequest(oldValue, newValue));
        Session.getCurrent().runExchangeTaskAsync(et);
    }

    public void change() {
        // The progress dialog is shown only after validation succeeds and before the request
        // starts, so a failed validation leaves the form usable.
        if (validate()) {
            _progressDialog.show();
            switch (_Credential) {
                case Username:
                case UsernameForce:
                    // Every kind sends the old value and the first new field; the repeated entry
                    // in _txtNeoSetting is never sent.
                    changeUsername(_txtOldSetting.getText().toString(), _txtNewSetting.getText().toString());
                    break;
                case Password:
                case PasswordForce:
                    changePassword(_txtOldSetting.getText().toString(), _txtNewSetting.getText().toString());
                    break;
                case Pin:
                    changePin(_txtOldSetting.getText().toString(), _txtNewSetting.getText().toString());
                    break;
                default:
                    break;
            }
        }
    }
    //endregion

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For the forced kinds the method shows a warning and returns without calling super, so
        // the base class's back-key handling is skipped and the screen stays open. For all other
        // kinds and keys, super runs as usual.
        if(keyCode == KeyEvent.KEYCODE_BACK) { // suppress back key
            switch (_Credential) {
                case UsernameForce:
                    MessageBox.show(this, getResources().getString(R.string.message_on_force_change_username), MessageBox.DialogType.Default, MessageBox.DialogKind.Warning);
                   return false;

                case PasswordForce:
                    MessageBox.show(this, getResources().getString(R.string.message_on_force_change_password), MessageBox.DialogType.Default, MessageBox.DialogKind.Warning);
                    return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // The action-bar home button closes the screen for every kind, forced ones included.
        if(item.getItemId() == android.R.id.home) {
            finish();
            result=true;
        }
        else
            result = super.onOptionsItemSelected(item);

        return result;
    }

}
