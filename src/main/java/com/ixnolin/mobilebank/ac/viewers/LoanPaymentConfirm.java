/*
 * Shows a pending loan payment passed in as JSON, shows only the security-key inputs that payment
 * asks for, and returns the filled-in payment to LoanPaymentView. onCreate rebuilds a LoanPayment
 * from the "KeyNameData" extra and fills the read-only labels. It then sets each input's
 * visibility and its matching EmptyValueValidator from the same flag, and wires the accept and
 * reject buttons. Results are not returned with this activity's own setResult. They go into the
 * shared exchanger from LoanPaymentView.getDataExchanger(), which LoanPaymentView reads back in
 * its onResume.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewHelper;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.LoanPayment;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * كلاس نمایش فرم پرداخت تسهیلات<br/>
 * کلاس مربوط به یک acitivity میباشد که بستگی به فرم اجرایی دارد و در واقع نمای فرم را ارائه میدهد
 */
public class LoanPaymentConfirm extends FormActivity {
    private static final Logger logger = LoggerFactory.getLogger(LoanPaymentConfirm.class);

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_confirm);
        setupActionBar();

        // lp starts as null so it can be assigned inside the try. A JSON parse failure finishes
        // the activity and returns before any view reads it.
        LoanPayment lp = null;

        // Get extra intent data from previous activity, Contains LoanPayment
        try {
            String x = getIntent().getExtras().getString("KeyNameData");
            // The payment is rebuilt without an event handler because this screen only fills in
            // its confirmation fields and serializes it back. It never executes or confirms it.
            lp = new LoanPayment(new JSONObject(x), null); // null eventHandler (don't need)

        } catch (JSONException e) {
            finish();
            return;
        }

        // Applies ViewHelper's right-to-left arrangement to the row holding the accept and reject
        // buttons.
        ViewHelper.RightToLeft.apply((LinearLayout) findViewById(R.id.buttonLayout));


        // Each validator is paired by layout id with the TextEdit of the same suffix (A, B, B_2,
        // C). Its enabled state below is set from the same flag that decides whether that input is
        // shown.
        EmptyValueValidator evvSecurityKeyA = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyA);
        EmptyValueValidator evvSecurityKeyB = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyB);
        EmptyValueValidator evvSecurityKeyB_2 = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyB_2);
        EmptyValueValidator evvSecurityKeyC = (EmptyValueValidator) findViewById(R.id.evvSecurityKeyC);
        LableValue ablLoanNumber = (LableValue) findViewById(R.id.aaNumberLoan);
        LableValue lblAmount = (LableValue) findViewById(R.id.aaAmount);
        LableValue lblSource = (LableValue) findViewById(R.id.aaSourceNumber);
        ablLoanNumber.setValue(lp.getLoan().getNumber());
        lblAmount.setValue(Decorator.decorate(lp.getAmount()));
        //In case the deposit number is empty, show the linked deposit text:
        lblSource.setValue(lp.getDepositNumber() != null && !lp.getDepositNumber().equals("") ?
                lp.getDepositNumber() : getResources().getString(R.string.act_loan_tv_LinkedDeposit));

        // The inputs are final because the accept listener reads their values later, when the
        // button is clicked.
        final TextEdit txtSecurityKeyA = (TextEdit) findViewById(R.id.txtSecurityKeyA);
        final TextEdit txtSecurityKeyB = (TextEdit) findViewById(R.id.txtSecurityKeyB);
        final TextEdit txtSecurityKeyB_2 = (TextEdit) findViewById(R.id.txtSecurityKeyB_2);
        final TextEdit txtSecurityKeyC = (TextEdit) findViewById(R.id.txtSecurityKeyC);

        // Inputs are only ever made visible here and never hidden, so when a flag is false the
        // layout's default visibility stays. The B_2 input follows the payment's own sync-OTP flag
        // rather than its confirmation arguments.
        if (lp.getConfirmationArgs().isPinRequired())
            txtSecurityKeyA.setVisibility(View.VISIBLE);
        if (lp.getConfirmationArgs().isOtpRequired())
            txtSecurityKeyB.setVisibility(View.VISIBLE);
        if (lp.getConfirmationArgs().isTicketRequired())
            txtSecurityKeyC.setVisibility(View.VISIBLE);
        if (lp.isSyncOtpRequired())
            txtSecurityKeyB_2.setVisibility(View.VISIBLE);

        //Set form validators either enabled or disabled:
        evvSecurityKeyA.setEnabled(lp.getConfirmationArgs().isPinRequired());
        evvSecurityKeyB.setEnabled(lp.getConfirmationArgs().isOtpRequired());
        evvSecurityKeyB_2.setEnabled(lp.isSyncOtpRequired());
        evvSecurityKeyC.setEnabled(lp.getConfirmationArgs().isTicketRequired());

        //In case synchronize OTP is needed, change the confirmation view
        if (lp.isSyncOtpRequired()) {
            // In sync mode both OTP fields get the sync hints and error messages, so B takes the
            // first password and B_2 the second. Otherwise the layout's texts remain.
            txtSecurityKeyB.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_1));
            txtSecurityKeyB_2.setHint(getResources().getString(R.string.act_otp_sync_hint_pass_2));
            evvSecurityKeyB.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_1));
            evvSecurityKeyB_2.setErrorMessage(getResources().getString(R.string.act_otp_sync_pass_2));
        }

        // Copies lp into a final local so the anonymous listener can capture it. lp itself cannot
        // be final because it is assigned inside the try.
        final LoanPayment loanPayment = lp;

        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validate() fails, nothing is written to the payment and the screen stays
                // open.
                if (validate()) {

                    // PIN, OTP and ticket are all copied even when their inputs were hidden. The
                    // second OTP is copied only when the sync flag is set.
                    loanPayment.getConfirmationArgs().setPin(txtSecurityKeyA.getValue());
                    loanPayment.getConfirmationArgs().setOtp(txtSecurityKeyB.getValue());
                    loanPayment.getConfirmationArgs().setTicket(txtSecurityKeyC.getValue());
                    if (loanPayment.isSyncOtpRequired())
                        loanPayment.setSecondOTP(txtSecurityKeyB_2.getValue());

                    // OK
                    Intent intent = new Intent();

                    // Put Data
                    intent.putExtra("KeyNameData", loanPayment.serialize().toString());

                    // Pack Data
                    LoanPaymentView.getDataExchanger().setResult(Activity.RESULT_OK, intent);

                    // Terminate
                    finish();
                }
            }
        });
        // Reject stores only RESULT_CANCELED in the exchanger, with no intent. LoanPaymentView
        // acts only on RESULT_OK, so the payment is not confirmed.
        findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel
                LoanPaymentView.getDataExchanger().setResultCode(Activity.RESULT_CANCELED);

                // Terminate
                finish();
            }
        });
    }

    /**
     * These lifecycle overrides only log and then delegate to the superclass.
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
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home (up) button finishes without writing anything to the exchanger.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }
}
