/*
 * Lets the user set a new PIN for the card named by the "KeyNameCornId" extra, using two numeric
 * fields that are masked unless a checkbox shows them. change() validates the form and checks that
 * the new PIN differs from the stored one. It then shows a non-cancelable progress dialog and
 * sends a change-PIN request through the shared Session. The exchange callbacks hide the dialog
 * and show a message box, and a success also stores the new PIN on the card. The _destroyed flag
 * makes these callbacks return once the activity has been destroyed.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.validation.ValueLengthValidator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CardPin extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(CardPin.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_card_pin);
        setupActionBar();

        if (getIntent().getExtras() != null) {
            final Bundle params = getIntent().getExtras();

            // _Corn stays null when the key is missing; the rest of the screen is set up either
            // way.
            if (params.containsKey("KeyNameCornId"))
                _Corn = CardRepository.getCurrent().get(params.getInt("KeyNameCornId"));

            findViewById(R.id.btnChange).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    change();
                }
            });

            // The dialog is not cancelable, so the user cannot dismiss it while the request is in
            // flight; only the exchange callbacks or the catch in change() hide it.
            _progressDialog = new ProgressDialog(this);
            _progressDialog.setIndeterminate(true);
            _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
            _progressDialog.setCancelable(false);

            // pin.
            _txtPassword = (TextEdit) findViewById(R.id.txtPassword);
            _txtPazzword = (TextEdit) findViewById(R.id.txtPazzword);

            // Both fields accept digits only and are masked until the show/hide checkbox is
            // checked.
            _txtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            _txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            _txtPazzword.setInputType(InputType.TYPE_CLASS_NUMBER);
            _txtPazzword.setTransformationMethod(PasswordTransformationMethod.getInstance());

            // Replaces the "|0" and "|1" placeholders in the validator's message with the PIN
            // length bounds from resources. For example, with bounds 4 and 6, "|0 to |1 digits"
            // becomes "4 to 6 digits".
            ValueLengthValidator vlvPazzword = (ValueLengthValidator) findViewById(R.id.vlvPazzword);
            String errorMessage = (vlvPazzword).getErrorMessage();
            int minLength = getResources().getInteger(R.integer.appConfig_bz_card_pin_min_length);
            int maxLength = getResources().getInteger(R.integer.appConfig_bz_card_pin_max_length);
            errorMessage = errorMessage.replace("|0", String.valueOf(minLength));
            errorMessage = errorMessage.replace("|1", String.valueOf(maxLength));
            vlvPazzword.setErrorMessage(errorMessage);

            // show/hide pin.
            CheckBox cbxShowHide = (CheckBox) findViewById(R.id.cbxShowHide);
            cbxShowHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checked shows both PINs as plain single-line text; unchecked masks them
                    // again. Both fields are switched together so they always match.
                    _txtPassword.setTransformationMethod(isChecked ? SingleLineTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                    _txtPazzword.setTransformationMethod(isChecked ? SingleLineTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());

                    _txtPassword.applyReshape();
                    _txtPazzword.applyReshape();
                }
            });
        } else finish();
    }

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
        // The flag is set before the dialog is dismissed so that exchange callbacks arriving later
        // return early instead of touching the dismissed dialog or the destroyed activity.
        _destroyed = true;
        if (_progressDialog != null)
            _progressDialog.dismiss();
        super.onDestroy();
    }

    private boolean _destroyed;

    /* region Logic */

    private void onChangedSuccess() {

        if (_destroyed)
            return;
        _progressDialog.hide();

        String text = getResources().getString(R.string.message_on_settings_change_success);

        // The activity finishes only when the user acknowledges the success message.
        MessageBox.show(CardPin.this, text).setPositiveClickHandler(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void onChangedFailure(Exception changeNotifyEx) {

        if (_destroyed)
            return;
        _progressDialog.hide();

        String error = ErrorMessageBuilder.build(
                changeNotifyEx,
                getResources().getString(R.string.message_on_settings_change_failure),
                "card");

        MessageBox.show(CardPin.this, error, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
    }

    /* endregion */

    /* region View */

    private ProgressDialog _progressDialog;
    private TextEdit _txtPassword, _txtPazzword;

    private void changePin(String PIN) {

        // The request carries the card and the text of _txtPassword. Its outcome reaches
        // exchangeSubscriber asynchronously.
        final ExchangeTask et = new ExchangeTask(exchangeSubscriber, RequestFactory.getChangeCardPinRequest(_Corn, PIN));
        Session.getCurrent().runExchangeTaskAsync(et);
    }

    /* endregion */

    /* region Logic */

    @Override
    public boolean validate() {

        boolean result;

        // The form's own validators run first. Only when they pass is the new PIN compared with
        // the PIN stored on the card, and an equal value is rejected with a message.
        if (!super.validate())
            result = false;

        else if (_Corn.getPIN().equals(_txtPassword.getText().toString())) {
            MessageBox.show(CardPin.this, getResources().getString(R.string.errorMessage_newpin_is_equal_oldpin_card));
            result = false;

        } else result = true;

        return result;
    }

    public void change() {

        try {
            if (validate()) {
                _progressDialog.show();
                changePin(_txtPassword.getText().toString());
            }
        } catch (Exception ex) {
            _progressDialog.hide();
            Toast.popup(getBaseContext(), ex.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;

        } else handled = super.onOptionsItemSelected(item);

        return handled;
    }

    /* endregion */

    /* region ExchangeSubscriber */

    ExchangeSubscriber exchangeSubscriber = new ExchangeSubscriber() {
        // Always returns true, so results are delivered even after the activity is gone; the
        // _destroyed checks in the handlers cover that case.
        @Override
        public boolean isStillWillingToExchange() {

            return true;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess exchangeTaskAvecSuccess) {

            onChangedSuccess();

            // Stores the new PIN on the card after the message is shown, so the next validate()
            // compares against this value. The value is read from the field at callback time, not
            // from what was sent.
            _Corn.setPIN(_txtPassword.getText().toString());
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure exchangeTaskAvecFailure) {

            // Reports the exchange error through onChangedFailure, which falls back to a generic
            // change-failure text.
            onChangedFailure(exchangeTaskAvecFailure.getError());
        }
    };

    /* endregion */

    /* region Data */

    private Card _Corn;

    /* endregion */
}
