/*
 * Shows a bill payment for the user to confirm before it is sent. onCreate rebuilds a BillPayment
 * from the JSON string in the "KeyNameData" extra, mirrors the table layout for the current text
 * direction, and fills in the bank name, the formatted amount and the source number. For deposit
 * sources it also shows only the inputs that the bill's input options require and enables their
 * validators to match. The confirm and cancel buttons are handed to listener classes that receive
 * this activity.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.payment.BillPayment;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.telvavex.ui.LayoutMirror;
import com.ixnolin.mb.translation.ResourceTranslator;
import com.ixnolin.mb.ui.FormActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillConfirmView extends FormActivity {
    /**
     * The bill being confirmed is parsed in onCreate; it stays null if the JSON cannot be parsed.
     */
    BillPayment bill;
    TextEdit firstEdit;
    /**
     * Created by the field initializer, so it already holds this activity before onCreate runs.
     */
    private View.OnClickListener confirmListener = new BillConfirmDoneListener(this);
    TextEdit secondEdit;
    TextEdit thirdEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int i;
        // i2 starts as 8, which is View.GONE; each input gets 0, which is View.VISIBLE, when it is
        // required and GONE otherwise. i2 is overwritten only for the third input, after its last
        // read.
        int i2 = 8;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.billConfirmView);
        setupFooter();
        try {
            this.bill = new BillPayment(new JSONObject(getIntent().getExtras().get("KeyNameData").toString()), null);
            LayoutMirror.mirror(getDirection(), (android.widget.TableLayout) findViewById(ViewIds.billConfirmContainer));
            LableValue bankValue = (LableValue) findViewById(ViewIds.bankValue);
            LableValue amountValue = (LableValue) findViewById(ViewIds.amountValue);
            Button confirmButton = (Button) findViewById(ViewIds.confirmButton);
            Button cancelButton = (Button) findViewById(ViewIds.cancelButton);
            // The bill type code is shown through the primary translation rather than as the raw
            // code.
            bankValue.setValue(ResourceTranslator.translateUsingPrimary(this, this.bill.getBillType().getCode()));
            amountValue.setValue(ValueFormatter.formatAmount(this.bill.getAmount()));
            this.firstEdit = (TextEdit) findViewById(ViewIds.firstInput);
            this.secondEdit = (TextEdit) findViewById(ViewIds.secondInput);
            this.thirdEdit = (TextEdit) findViewById(ViewIds.thirdInput);
            // Source type 0 takes the card branch, which leaves the three inputs and their
            // validators as the layout defines them; any other value is treated as a deposit.
            if (this.bill.getSourceType() == 0) {
                LableValue sourceValue = (LableValue) findViewById(ViewIds.sourceValue);
                sourceValue.setLabel(getString(ResourceIds3.cardSourceLabel));
                sourceValue.setValue(this.bill.getCard().getNumber());
            } else {
                LableValue sourceValue2 = (LableValue) findViewById(ViewIds.sourceValue);
                sourceValue2.setLabel(getString(ResourceIds3.depositSourceLabel));
                sourceValue2.setValue(this.bill.getDeposit().getNumber());
                EmptyValueValidator firstValidator = (EmptyValueValidator) findViewById(ViewIds.firstInputValidator);
                EmptyValueValidator secondValidator = (EmptyValueValidator) findViewById(ViewIds.secondInputValidator);
                EmptyValueValidator thirdValidator = (EmptyValueValidator) findViewById(ViewIds.thirdInputValidator);
                TextEdit textEdit = this.firstEdit;
                if (this.bill.getInputOptions().isFirstInputRequired()) {
                    i = 0;
                } else {
                    i = i2;
                }
                textEdit.setVisibility(i);
                TextEdit textEdit2 = this.secondEdit;
                if (this.bill.getInputOptions().isSecondInputRequired()) {
                    i = 0;
                } else {
                    i = i2;
                }
                textEdit2.setVisibility(i);
                TextEdit textEdit3 = this.thirdEdit;
                if (this.bill.getInputOptions().isThirdInputRequired()) {
                    i2 = 0;
                }
                textEdit3.setVisibility(i2);
                // Each validator is enabled exactly when its input is visible. For example, a bill
                // that requires only the first input shows and checks only firstEdit.
                firstValidator.setEnabled(this.bill.getInputOptions().isFirstInputRequired());
                secondValidator.setEnabled(this.bill.getInputOptions().isSecondInputRequired());
                thirdValidator.setEnabled(this.bill.getInputOptions().isThirdInputRequired());
            }
            confirmButton.setOnClickListener(this.confirmListener);
            cancelButton.setOnClickListener(new BillConfirmClickListener(this));
        } catch (JSONException e) {
            finish();
        }
    }
}
