/*
 * Collects a bill payment and sends it through a card or a deposit. The payer type choice switches
 * the payer field's suggestions and validation through applyPayerType. validateInput enables the
 * pattern check only for unsaved numbers before validate() runs. payWithCardNumber and
 * payWithDepositNumber look the number up and start a BillPayment whose results go to
 * resultListener. A static ActivityResultState lets a stored result or a scanned barcode be
 * applied in onResume, and onActivityResult confirms the returned bill according to the selected
 * payer type.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import app.registry.ValueStack;
import app.listing.AccountListing;
import app.listing.AccountSelection;
import app.payment.Account3;
import app.payment.BillPayment;
import app.payment.BillPaymentListener;
import app.payment.CardRepository;
import app.payment.Account;
import app.payment.DepositRepository;
import net.gartavex.objectmodel.billing.Barcode;

import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.MessageBox.DialogType;
import com.telvavex.ui.gadget.MessageBox.DialogKind;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.App;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.FormActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillPaymentView extends FormActivity {
    /**
     * Static and created lazily by getSharedState, so one instance is shared by every
     * BillPaymentView and outlives any single activity.
     */
    private static ActivityResultState sharedState;
    AutoCompleteTextView payeeInput;
    ProgressDialog progressDialog;
    /**
     * Receives the outcome of every BillPayment this screen creates, whether it pays by card or
     * deposit or confirms a returned bill.
     */
    BillPaymentListener resultListener = new BillPaymentCallback(this);
    TextEdit amountEdit;
    TextEdit billIdEdit;
    ChoiceGroup typeGroup;

    private void payBill(Account3 card) {
        // The amount and bill id fields are read at call time, so the payment uses whatever they
        // hold at that moment.
        new BillPayment(this.amountEdit.getText2(), this.billIdEdit.getText2(), this.resultListener).payWithCard(card);
    }

    static void startCardPayment(BillPaymentView view, Account3 card) {
        view.payBill(card);
    }

    // Switches suggestions, hint and validation messages of the payer field between cards and deposits
    static void applyPayerType(BillPaymentView view, String type) {
        EmptyValueValidator emptyValidator = (EmptyValueValidator) view.findViewById(ViewIds.payerEmptyValidator);
        RegExValidator patternValidator = (RegExValidator) view.findViewById(ViewIds.payerPatternValidator);
        if (type.equals("Card")) {
            view.payeeInput.setSuggestions(new DropdownAdapter(view, AccountListing.listNonClientItems()));
            view.payeeInput.setLabel(ResourceIds3.cardNumberHint);
            emptyValidator.setMessageResource(ResourceIds3.cardNumberEmptyMessage);
            patternValidator.setMessageResource(ResourceIds3.cardNumberInvalidMessage);
            patternValidator.setPatternResource(ResourceIds3.cardNumberPattern);
        } else {
            view.payeeInput.setSuggestions(new DropdownAdapter(view, AccountSelection.listServerItems()));
            view.payeeInput.setLabel(ResourceIds3.depositNumberHint);
            emptyValidator.setMessageResource(ResourceIds3.depositNumberEmptyMessage);
            patternValidator.setMessageResource(ResourceIds3.depositNumberInvalidMessage);
            patternValidator.setPatternResource(ResourceIds3.depositNumberPattern);
        }
    }

    static void payWithCardNumber(BillPaymentView view, String number) {
        Account3 card = CardRepository.getInstance().findCard(number);
        if (card == null) {
            MessageBox.show(view, view.getResources().getString(ResourceIds3.cardNotFound),
                    DialogType.Default, DialogKind.Error);
        } else if (!card.isLoaded()) {
            CredentialDialog.show(view, card).setOnConfirmListener(new BillCardConfirmListener(view, card));
        } else {
            view.payBill(card);
        }
    }

    // The pattern check only applies to numbers that are not already saved
    static boolean validateInput(BillPaymentView view) {
        boolean valid = true;
        RegExValidator patternValidator = (RegExValidator) view.findViewById(ViewIds.payerPatternValidator);
        String number = view.payeeInput.getText2();
        // The pattern validator is enabled only for a number not saved in the repository
        // of the selected type, before validate() runs.
        if (view.typeGroup.getSelectedItem().getValue().equals("Card")) {
            patternValidator.setEnabled(CardRepository.getInstance().findCard(number) == null);
        } else {
            patternValidator.setEnabled(DepositRepository.getInstance().findDeposit(number) == null);
        }
        // validate() runs the form's validators, including the pattern validator that was just
        // enabled or disabled. For example, a card number already in CardRepository skips the
        // pattern check but must still pass the other validators.
        if (!view.validate()) {
            valid = false;
        }
        return valid;
    }

    public static ActivityResultState getSharedState() {
        if (sharedState == null) {
            sharedState = new ActivityResultState();
        }
        return sharedState;
    }

    static void payWithDepositNumber(BillPaymentView view, String number) {
        Account deposit = DepositRepository.getInstance().findDeposit(number);
        if (deposit == null) {
            MessageBox.show(view, view.getResources().getString(ResourceIds3.depositNotFound),
                    DialogType.Default, DialogKind.Error);
        } else {
            new BillPayment(view.amountEdit.getText2(), view.billIdEdit.getText2(), view.resultListener).payWithDeposit(deposit);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // -1 is Activity.RESULT_OK, and other result codes are ignored. A malformed
            // "KeyNameData" payload throws JSONException, which is caught and dropped, so nothing
            // is confirmed.
            if (resultCode == -1) {
                BillPayment bill = new BillPayment(new JSONObject(intent.getExtras().getString("KeyNameData")), this.resultListener);
                // The payer type selected now, not the one selected when the request was made,
                // decides between card and deposit confirmation.
                if (this.typeGroup.getSelectedItem().getValue().equals("Card")) {
                    bill.confirmCardPayment();
                } else {
                    bill.confirmDepositPayment();
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.billPaymentView);
        setupFooter();
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setMessage("...");
        this.progressDialog.setCancelable(false);
        this.amountEdit = (TextEdit) findViewById(ViewIds.amountInput);
        this.billIdEdit = (TextEdit) findViewById(ViewIds.billIdInput);
        this.payeeInput = (AutoCompleteTextView) findViewById(ViewIds.payerInput);
        this.typeGroup = (ChoiceGroup) findViewById(ViewIds.payerTypeGroup);
        this.typeGroup.setSelectListener(new BillPaymentChoiceListener(this));
        // Starts with card suggestions, the same list that applyPayerType sets for "Card".
        this.payeeInput.setSuggestions(new DropdownAdapter(this, AccountListing.listNonClientItems()));
        this.payeeInput.setOnFocusChangeListener(new BillPaymentFocusListener(this));
        findViewById(ViewIds.payButton).setOnClickListener(new BillPaymentClickListener(this));
        findViewById(ViewIds.scanButton).setOnClickListener(new BarcodeScanClickListener(this));
        // errorCode is inherited from FormActivity and is set to this screen's resource id.
        this.errorCode = ResourceIds.billPayment;
    }

    @Override
    public final void onResume() {
        super.onResume();
        App.getInstance().refreshSession();
        if (getSharedState().getActive()) {
            // Request code 1 fills the payment id and bill id from the scanned Barcode on ValueStack.
            // Other codes are replayed through onActivityResult.
            if (getSharedState().getRequestCode() == 1) {
                // Both the top entry and its value are checked before the cast, so an empty
                // ValueStack leaves the fields unchanged.
                if (ValueStack.peek() != null && ValueStack.peek().getValue() != null) {
                    Barcode item = (Barcode) ValueStack.peek().getValue();
                    this.amountEdit.setTextValue(item.getPaymentId());
                    this.billIdEdit.setTextValue(item.getBillingId());
                }
            } else {
                onActivityResult(getSharedState().getRequestCode(), getSharedState().getResultCode(), getSharedState().getIntent());
            }
            // Clearing the flag makes each stored result apply once; a later resume without a new
            // result does nothing.
            getSharedState().setActive(false);
        }
    }
}
