/*
 * Changes a card's PIN. onCreate finds the card through the "KeyNameCornId" extra, sets both PIN
 * inputs to masked numeric entry, fills the length limits into the validator message, and wires
 * the submit button and show-PIN checkbox to listener classes. submitPin validates the form, shows
 * a non-cancelable progress dialog and enqueues a PIN change request on SessionManager, whose
 * outcome goes to CardPinEventListener. showError and showSuccess dismiss the dialog and report
 * the result.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;

import app.payment.Account3;
import app.payment.CardRepository;
import app.bank.request.ExchangeCallback;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;

import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageBox.DialogKind;
import com.telvavex.ui.gadget.MessageBox.DialogType;
import com.telvavex.ui.validation.ValueLengthValidator;
import com.ixnolin.mb.DimenIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.FormActivity;

public final class CardPin extends FormActivity {
    private Account3 card;
    ExchangeCallback callback = new CardPinEventListener(this);
    TextEdit confirmPinEdit;
    TextEdit pinEdit;
    ProgressDialog progressDialog;

    static void showError(CardPin pin, Exception ex) {
        pin.progressDialog.dismiss();
        // The message comes from ErrorMessageResolver for the exception, with pinChangeFailed as
        // the default text and "card" as the context.
        MessageBox.show(pin, ErrorMessageResolver.fromException(ex, pin.getResources().getString(ResourceIds3.pinChangeFailed), "card"),
                DialogType.Default, DialogKind.Error);
    }

    static void showSuccess(CardPin pin) {
        pin.progressDialog.dismiss();
        // Closing the success box is handled by CardPinCloseListener.
        MessageDialog.showInfo(pin, pin.getResources().getString(ResourceIds3.pinChangeSucceeded)).setOkListener(new CardPinCloseListener(pin));
    }

    public final void submitPin() {
        try {
            if (validate()) {
                this.progressDialog.show();
                // Only the text of pinEdit goes into the request.
                PendingExchange pending = new PendingExchange(this.callback, RequestFactory.changeCardPinRequest(this.card, this.pinEdit.getEditable().toString()));
                SessionManager.getInstance().enqueueRequest(pending);
            }
        } catch (Exception ex) {
            // Any exception while the request is being built or enqueued hides the progress dialog
            // and shows the exception text as a toast.
            this.progressDialog.hide();
            ToastMessage.showMessage(getBaseContext(), ex.toString());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cardPin);
        setupFooter();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("KeyNameCornId")) {
                this.card = (Account3) CardRepository.getInstance().findById(getIntent().getExtras().getInt("KeyNameCornId"));
            }
            findViewById(ViewIds.pinSubmitButton).setOnClickListener(new CardPinClickListener(this));
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage("...");
            this.progressDialog.setCancelable(false);
            this.pinEdit = (TextEdit) findViewById(ViewIds.pinInput);
            this.confirmPinEdit = (TextEdit) findViewById(ViewIds.pinConfirmInput);
            // Input type 2 is InputType.TYPE_CLASS_NUMBER, so the keyboard offers digits, and the
            // password transformation masks what is typed.
            this.pinEdit.setInputType(2);
            this.pinEdit.setTransformation((TransformationMethod) PasswordTransformationMethod.getInstance());
            this.confirmPinEdit.setInputType(2);
            this.confirmPinEdit.setTransformation((TransformationMethod) PasswordTransformationMethod.getInstance());
            ValueLengthValidator validator = (ValueLengthValidator) findViewById(ViewIds.pinLengthValidator);
            String pattern = validator.getMessage();
            // The placeholders "|0" and "|1" become the minimum and maximum PIN lengths. For
            // example, with limits 4 and 8, "from |0 to |1 digits" reads "from 4 to 8 digits".
            validator.setMessage(pattern.replace("|0", String.valueOf(getResources().getInteger(DimenIds.pinMinLength))).replace("|1", String.valueOf(getResources().getInteger(DimenIds.pinMaxLength))));
            ((CheckBox) findViewById(ViewIds.showPinCheckBox)).setCheckedListener(new CardPinCheckedListener(this));
            return;
        }
        // Without extras the screen closes before any view is wired.
        finish();
    }
}
