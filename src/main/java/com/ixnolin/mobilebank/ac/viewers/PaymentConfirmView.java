/*
 * Shows a payment for the user to confirm before it is sent back to the screen that started it.
 * The payment arrives as JSON text in the "KeyNameData" extra, and onCreate fills the rows with
 * the profile, amount, the profile's elements and the optional phone and email. It then picks a
 * card or a deposit layout for the source row. Only the deposit layout shows and checks the PIN,
 * OTP, second-OTP and ticket fields that the payment asks for. Accept writes the entered keys into
 * the payment, serializes it again and returns it with RESULT_OK through PaymentCommandView's data
 * exchanger, while Reject returns RESULT_CANCELED.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewHelper;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.Payment;
import net.gartavex.objectmodel.PaymentElement;
import net.gartavex.objectmodel.PaymentProfile;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PaymentConfirmView extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(PaymentConfirmView.class);
    /**
     * These four inputs are bound in onCreate before setConfirmOnDeposit runs, because that method
     * sets their visibility. The accept listener reads them later.
     */
    TextEdit txtSecurityKeyA;
    TextEdit txtSecurityKeyB;
    TextEdit txtSecurityKeyB_2;
    TextEdit txtSecurityKeyC;
    /**
     * Parsed from the incoming JSON, filled with the entered keys on accept, and serialized back
     * as the result.
     */
    private Payment _payment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_payment_confirm);

        setupActionBar();

        try {
            // If the JSON does not parse, the activity closes and returns before any view is
            // bound. Nothing is reported to the data exchanger on this path.
            String paymentString = getIntent().getExtras().get("KeyNameData").toString();
            _payment = new Payment(new JSONObject(paymentString), null);
        } catch (JSONException e) {
            finish();
            return;
        }

        ViewHelper.RightToLeft.apply((LinearLayout) findViewById(R.id.buttonLayout));

        LinearLayout formView = (LinearLayout) findViewById(R.id.myFormView);

        LableValue aaPaymentProfile = (LableValue) findViewById(R.id.aaPaymentProfile);
        LableValue aaAmount = (LableValue) findViewById(R.id.aaAmount);

        // The pre-increment puts the first element at child position 1, just after the form's
        // first child, and each later element after the one before it. Three elements go to
        // positions 1, 2 and 3 in their list order.
        int index = 0;
        for (PaymentElement item : _payment.getPaymentProfile().getPaymentElements()) {
            LableValue itemView = (LableValue) View.inflate(this, R.layout.labal_value_item, null);
            // The English name is used only when the app language equals English, and the Persian
            // name in every other case.
            itemView.setLable((AppConfig.getLanguage().equals(Language.English) ? item.getEnglishName() : item.getPersianName()));
            itemView.setValue(item.getValue());
            formView.addView(itemView, ++index);
        }

        LableValue aaPhoneNumber = (LableValue) findViewById(R.id.aaPhoneNumber);
        LableValue aaEmail = (LableValue) findViewById(R.id.aaEmail);

        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        Button btnReject = (Button) findViewById(R.id.btnReject);

        PaymentProfile pp = _payment.getPaymentProfile();
        // The test here is the other way round: the Persian name is shown only when the language
        // is Persian, and the English name otherwise.
        aaPaymentProfile.setValue((AppConfig.getLanguage() == Language.Persian) ? pp.getPersianName() : pp.getEnglishName());
        aaAmount.setValue(Decorator.decorate(_payment.getAmount()));

        // A row is made visible only when its value differs from the shared empty parameter.
        // Otherwise it keeps whatever visibility the layout gives it.
        if (!_payment.getPhoneNumber().equals(ParameterUtil.getEmptyStringParameter())) {
            aaPhoneNumber.setVisibility(View.VISIBLE);
            aaPhoneNumber.setValue(_payment.getPhoneNumber());
        }

        if (!_payment.getEmail().equals(ParameterUtil.getEmptyStringParameter())) {
            aaEmail.setVisibility(View.VISIBLE);
            aaEmail.setValue(_payment.getEmail());
        }

        txtSecurityKeyA = (TextEdit) findViewById(R.id.txtSecurityKeyA);
        txtSecurityKeyB = (TextEdit) findViewById(R.id.txtSecurityKeyB);
        txtSecurityKeyB_2 = (TextEdit) findViewById(R.id.txtSecurityKeyB_2);
        txtSecurityKeyC = (TextEdit) findViewById(R.id.txtSecurityKeyC);

        // Any payment method other than CARD_PAYMENT takes the deposit layout.
        if (_payment.getPaymentMethod() == Payment.CARD_PAYMENT) {
            setConfirmOnCard();
        } else {
            setConfirmOnDeposit();
        }

        btnAccept.setOnClickListener(_btnAcceptClickListener);
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel result goes to PaymentCommandView's shared exchanger, not to this
                // activity's own setResult.
                PaymentCommandView.getDataExchanger().setResultCode(RESULT_CANCELED);
                finish();
            }
        });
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
        super.onDestroy();
    }

    /**
     * Reuses the shared source row with a card label. The security fields and their validators
     * keep the state the layout gives them.
     */
    private void setConfirmOnCard() {
        LableValue aaCardNumber = (LableValue) findViewById(R.id.aaSourceNumber);
        aaCardNumber.setLable(getString(R.string.billPaymentConfirm_CardNumber));
        aaCardNumber.setValue(_payment.getCard().getNumber());
    }

    private void setConfirmOnDeposit() {
        LableValue aaDepositNumber = (LableValue) findViewById(R.id.aaSourceNumber);
        aaDepositNumber.setLable(getString(R.string.billPaymentConfirm_DepositNumber));
        aaDepositNumber.setValue(_payment.getDeposit().getNumber());

        EmptyValueValidator evvSecurityKeyA = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyA);
        EmptyValueValidator evvSecurityKeyB = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyB);
        EmptyValueValidator evvSecurityKeyB_2 = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyB_2);
        EmptyValueValidator evvSecurityKeyC = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyC);


        // Each field is shown only when the confirmation arguments require it. Its validator on
        // the lines below is enabled by the same flag.
        txtSecurityKeyA.setVisibility(_payment.getConfirmationArgs().isPinRequired() ? View.VISIBLE : View.GONE);

        txtSecurityKeyB.setVisibility(_payment.getConfirmationArgs().isOtpRequired() ? View.VISIBLE : View.GONE);
        // When it is not needed, the second OTP field is INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        txtSecurityKeyB_2.setVisibility(_payment.isSyncOtpRequired() ? View.VISIBLE : View.INVISIBLE);
        txtSecurityKeyC.setVisibility(_payment.getConfirmationArgs().isTicketRequired() ? View.VISIBLE : View.GONE);

        evvSecurityKeyA.setEnabled(_payment.getConfirmationArgs().isPinRequired());
        evvSecurityKeyB.setEnabled(_payment.getConfirmationArgs().isOtpRequired());
        evvSecurityKeyB_2.setEnabled(_payment.isSyncOtpRequired());
        evvSecurityKeyC.setEnabled(_payment.getConfirmationArgs().isTicketRequired());

        // For a sync OTP, the two OTP fields get hints and error messages that mark them as the
        // first and second pass.
        if (_payment.isSyncOtpRequired()) {
            txtSecurityKeyB.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_1));
            txtSecurityKeyB_2.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_2));
            evvSecurityKeyB.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_1));
            evvSecurityKeyB_2.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_2));
        }

    }

    /**
     * Fields are read and validated only for DEPOSIT_PAYMENT. Any other method skips validation
     * and returns the payment with no key set here. In both cases the result is the payment's JSON
     * text under "KeyNameData" with RESULT_OK.
     */
    private View.OnClickListener _btnAcceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (_payment.getPaymentMethod() == Payment.DEPOSIT_PAYMENT) {
                if (!validate()) return;

                // PIN, OTP and ticket are copied even from hidden fields. The second OTP is copied
                // only when a sync OTP is required.
                _payment.getConfirmationArgs().setPin(txtSecurityKeyA.getValue());
                _payment.getConfirmationArgs().setOtp(txtSecurityKeyB.getValue());
                _payment.getConfirmationArgs().setTicket(txtSecurityKeyC.getValue());
                if (_payment.isSyncOtpRequired()) {
                    _payment.setSecondOTP(txtSecurityKeyB_2.getValue());
                }

            }
            Intent result = new Intent();
            result.putExtra("KeyNameData", _payment.serialize().toString());
            PaymentCommandView.getDataExchanger().setResult(FormActivity.RESULT_OK, result);
            finish();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //return value is always true for menu click that we want go upper and it is okay (homeClick)
        int id = item.getItemId();
        // The action-bar home button just closes the screen and sends nothing to the exchanger.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
