/*
 * Read-only result screen for a bill payment. onCreate rebuilds a BillPayment from the JSON in the
 * "KeyNameData" extra and closes the screen if parsing fails. init then copies the bill type, bill
 * id, payment id, payment source, formatted amount and referral number into labels.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.helpers.Translator;

import net.gartavex.objectmodel.BillPayment;
import net.gartavex.objectmodel.billing.BillTitleAndType;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BillPaymentResultView extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(BillPaymentResultView.class);
    private BillPayment billPayment;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_bill_result);
        this.setupActionBar();

        // Only a JSONException is caught; finish() followed by return keeps init from running when
        // there is no payment.
        try {
            String data = getIntent().getExtras().get("KeyNameData").toString();
            billPayment = new BillPayment(new JSONObject(data), null);
        } catch (JSONException e) {
            finish();
            return;
        }

        init();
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

    private void init() {
        LableValue billType = (LableValue) findViewById(R.id.aaBillType);
        LableValue billId = (LableValue) findViewById(R.id.aaBillId);
        LableValue payId = (LableValue) findViewById(R.id.aaPayId);
        LableValue paymentSource = (LableValue) findViewById(R.id.aaPaymentSource);
        LableValue amount = (LableValue) findViewById(R.id.aaAmount);
        LableValue referalNumber = (LableValue) findViewById(R.id.aaReferalNumber);

        // The bill type is translated from the bill title and utility-bill name, in the same way
        // as on the confirmation screen.
        billType.setValue(Translator.TranslateBillStatus(this, new BillTitleAndType(billPayment.getBillTitle(), billPayment.getUtiltiyBill().getName())));
        billId.setValue(billPayment.getUtiltiyBill().getCode());
        payId.setValue(billPayment.getPaymentId());
        // The source row shows the deposit number when the payment has a deposit and the card
        // number otherwise. The choice is made by a null check, not by the payment-method value.
        paymentSource.setValue(billPayment.getDeposit() != null ? billPayment.getDeposit().getNumber() : billPayment.getCard().getNumber());
        amount.setValue(Decorator.decorate(billPayment.getAmount()));
        // The referral number is shown as the payment holds it, with no formatting.
        referalNumber.setValue(billPayment.getReferralNumber());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button closes the screen; other items go to FormActivity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
