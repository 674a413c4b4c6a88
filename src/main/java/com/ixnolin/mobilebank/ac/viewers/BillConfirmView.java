/*
 * Confirmation screen for a bill payment. It rebuilds a BillPayment from the JSON string in the
 * "KeyNameData" extra, shows its details, and reports the user's choice to BillPaymentView through
 * that class's static data exchanger. Payment method 0 only relabels the source row with the card
 * number. Any other method shows the deposit number and turns the PIN, OTP, second sync-OTP and
 * ticket fields and their validators on or off from the payment's requirement flags. Accept
 * serializes the payment back to JSON with RESULT_OK, Reject sets RESULT_CANCELED, and both then
 * finish the activity.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.ixnolin.ebank.mobilebanking.api.utilites.ParameterUtil;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewHelper;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.helpers.Translator;

import net.gartavex.objectmodel.BillPayment;
import net.gartavex.objectmodel.billing.BillTitleAndType;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BillConfirmView extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(BillConfirmView.class);
    private BillPayment _billPayment;

    /**
     * Security-key inputs: A feeds the PIN, B the OTP, B_2 the second sync OTP and C the ticket,
     * as copied by the accept handler.
     */
    TextEdit txtSecurityKeyA;
    TextEdit txtSecurityKeyB;
    TextEdit txtSecurityKeyB_2;
    TextEdit txtSecurityKeyC;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_bill_confirm);

        // Only a JSONException is caught here; a parse failure closes the screen without setting
        // any result on the data exchanger.
        try {
            String data = getIntent().getExtras().get("KeyNameData").toString();
            _billPayment = new BillPayment(new JSONObject(data), null);
        } catch (JSONException e) {
            finish();
            return;
        }

        LinearLayout linearLayoutBtnDynamic = (LinearLayout) findViewById(R.id.buttonLayout);
        ViewHelper.RightToLeft.apply(linearLayoutBtnDynamic);

        LableValue aaBillInfo = (LableValue) findViewById(R.id.aaBillInfo);
        LableValue aaAmount = (LableValue) findViewById(R.id.aaAmount);
        LableValue aaBillId = (LableValue) findViewById(R.id.aaBillId);
        LableValue aaPayId = (LableValue) findViewById(R.id.aaPayId);
        LableValue aaPhoneNumber = (LableValue) findViewById(R.id.aaPhoneNumber);
        LableValue aaEmail = (LableValue) findViewById(R.id.aaEmail);

        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        Button btnReject = (Button) findViewById(R.id.btnReject);

        // The bill-info text is translated from the pair of bill title and utility-bill name.
        aaBillInfo.setValue(Translator.TranslateBillStatus(this,new BillTitleAndType(_billPayment.getBillTitle(),
                _billPayment.getUtiltiyBill().getName())));
        aaAmount.setValue(Decorator.decorate(_billPayment.getAmount()));
        aaBillId.setValue(_billPayment.getUtiltiyBill().getCode());
        aaPayId.setValue(_billPayment.getPaymentId());

        // The phone and email rows are shown only when their value differs, by equals, from
        // ParameterUtil's empty-string parameter.
        if(!_billPayment.getPhoneNumber().equals(ParameterUtil.getEmptyStringParameter())){
            aaPhoneNumber.setVisibility(View.VISIBLE);
            aaPhoneNumber.setValue(_billPayment.getPhoneNumber());
        }
        if(!_billPayment.getEmail().equals(ParameterUtil.getEmptyStringParameter())){
            aaEmail.setVisibility(View.VISIBLE);
            aaEmail.setValue(_billPayment.getEmail());
        }
        // The fields are looked up before the payment method is checked because
        // setConfirmOnDeposit uses them; moving these lines after that call would leave them null
        // there.
        txtSecurityKeyA = (TextEdit)findViewById(R.id.txtSecurityKeyA);
        txtSecurityKeyB = (TextEdit)findViewById(R.id.txtSecurityKeyB);
        txtSecurityKeyB_2 = (TextEdit)findViewById(R.id.txtSecurityKeyB_2);
        txtSecurityKeyC = (TextEdit)findViewById(R.id.txtSecurityKeyC);

        // Method 0 takes the card branch; every other value takes the deposit branch.
        if (_billPayment.getPaymentMethod() == 0){
            setConfirmOnCard();
        }
        else{
            setConfirmOnDeposit();
        }

        btnAccept.setOnClickListener(_btnAcceptClickListener);
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation is reported through the static data exchanger of BillPaymentView
                // rather than through this activity's own setResult.
                BillPaymentView.getDataExchanger().setResultCode(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    private View.OnClickListener _btnAcceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The key fields are validated and copied only for method 1; for any other method the
            // payment is returned as it arrived. A failed validate() keeps the screen open so the
            // user can correct the input.
            if (_billPayment.getPaymentMethod() == 1) {
                if (!validate())
                    return;
                _billPayment.getConfirmationArgs().setPin(txtSecurityKeyA.getValue());
                _billPayment.getConfirmationArgs().setOtp(txtSecurityKeyB.getValue());
                _billPayment.getConfirmationArgs().setTicket(txtSecurityKeyC.getValue());
                // The second OTP is stored on the payment itself, not on the confirmation args,
                // and only when a sync OTP is required.
                if(_billPayment.isSyncOtpRequired())
                    _billPayment.setSecondOTP(txtSecurityKeyB_2.getValue());
            }
            Intent intent = new Intent();
            // The whole payment, including any entered keys, goes back as JSON under the same
            // "KeyNameData" key it arrived with.
            intent.putExtra("KeyNameData", _billPayment.serialize().toString());
            BillPaymentView.getDataExchanger().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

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
     * The card variant only relabels the shared source row, leaving the security fields and
     * validators as the layout sets them.
     */
    private void setConfirmOnCard(){
        LableValue aaCardNumber = (LableValue) findViewById(R.id.aaSourceNumber);
        aaCardNumber.setLable(getString(R.string.billPaymentConfirm_CardNumber));
        aaCardNumber.setValue(_billPayment.getCard().getNumber());
    }

    /**
     * Each key field and its validator are switched by the same requirement flag, so they turn on
     * and off together. For example, if a PIN and a ticket are required but no OTP or sync OTP, A
     * and C are visible with enabled validators, while B and B_2 are gone with disabled
     * validators.
     */
    private void setConfirmOnDeposit(){
        LableValue aaDepositNumber = (LableValue) findViewById(R.id.aaSourceNumber);
        aaDepositNumber.setLable(getString(R.string.billPaymentConfirm_DepositNumber));
        aaDepositNumber.setValue(_billPayment.getDeposit().getNumber());

        EmptyValueValidator evvSecurityKeyA = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyA);
        EmptyValueValidator evvSecurityKeyB = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyB);
        EmptyValueValidator evvSecurityKeyB_2 = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyB_2);
        EmptyValueValidator evvSecurityKeyC = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyC);

        txtSecurityKeyA.setVisibility(_billPayment.getConfirmationArgs().isPinRequired() ? View.VISIBLE : View.GONE);
        txtSecurityKeyB.setVisibility(_billPayment.getConfirmationArgs().isOtpRequired() ? View.VISIBLE : View.GONE);
        txtSecurityKeyB_2.setVisibility(_billPayment.isSyncOtpRequired() ? View.VISIBLE : View.GONE);
        txtSecurityKeyC.setVisibility(_billPayment.getConfirmationArgs().isTicketRequired() ? View.VISIBLE : View.GONE);

        evvSecurityKeyA.setEnabled(_billPayment.getConfirmationArgs().isPinRequired());
        evvSecurityKeyB.setEnabled(_billPayment.getConfirmationArgs().isOtpRequired());
        evvSecurityKeyB_2.setEnabled(_billPayment.isSyncOtpRequired());
        evvSecurityKeyC.setEnabled(_billPayment.getConfirmationArgs().isTicketRequired());

        // With a sync OTP required, both OTP fields get hints and error messages for the first and
        // second passwords.
        if (_billPayment.isSyncOtpRequired()) {
            txtSecurityKeyB.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_1));
            txtSecurityKeyB_2.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_2));
            evvSecurityKeyB.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_1));
            evvSecurityKeyB_2.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_2));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button closes the screen without setting a result on the data
        // exchanger.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
