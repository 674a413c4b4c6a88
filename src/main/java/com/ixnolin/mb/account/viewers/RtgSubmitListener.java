/*
 * Builds and submits an RTG transfer from TransferRtgView, validating in two passes like the NFT
 * flow. The first validate() call runs with validators off. The second runs with them on only for
 * text that DepositRepository does not know. The destination is keyed by "IR" plus the typed text.
 * The request carries extra JSON with name, phone and IBAN, and results go to rtg.resultCallback.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.ProfileOrigin;
import app.payment.TransactionType;
import app.payment.TransferRequest;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

import org.json.JSONException;
import org.json.JSONObject;

final class RtgSubmitListener implements View.OnClickListener {

    final TransferRtgView view;

    RtgSubmitListener(TransferRtgView view) {
        this.view = view;
    }

    public final void onClick(View clicked) {
        boolean proceed = true;
        RegExValidator sourceValidator = (RegExValidator)this.view.findViewById(ViewIds.sourceValidator);
        RegExValidator destinationValidator = (RegExValidator)this.view.findViewById(ViewIds.destinationValidator);
        // Turning both validators off makes the first validate() call run without them.
        sourceValidator.setEnabled(false);
        destinationValidator.setEnabled(false);
        if(this.view.rtg.validate()) {
            String sourceText = this.view.accountField.getText2();
            // The field holds only the text after the prefix. For example, typed 123 is looked up
            // as IR123.
            String iban = "IR" + this.view.ibanField.getText2();
            // Only validate the entered text of accounts that are not already known
            sourceValidator.setEnabled(DepositRepository.getInstance().findDeposit(sourceText) == null);
            destinationValidator.setEnabled(DepositRepository.getInstance().findDeposit(iban) == null);
        } else {
            // On a failed first pass both validators stay on, proceed becomes false and nothing is
            // submitted.
            sourceValidator.setEnabled(true);
            destinationValidator.setEnabled(true);
            proceed = false;
        }

        // validate() runs again with validators on only for account text matching no deposit.
        if(proceed && this.view.rtg.validate()) {
            String sourceText = this.view.accountField.getText2();
            String iban = "IR" + this.view.ibanField.getText2();
            Account source = DepositRepository.getInstance().findDeposit(sourceText);
            // The source must be a stored deposit; otherwise an error dialog ends the click.
            if(source == null) {
                MessageDialog.showTyped(this.view.rtg, this.view.getResources().getString(ResourceIds3.sourceAccountNotFound), ButtonSet.Default, MessageType.Error);
            } else {
                Account destination = DepositRepository.getInstance().findDeposit(iban);
                if(destination == null) {
                    // An unknown destination is created from the prefixed IBAN with status Client.
                    // RtgOrderSubmitted stores it after success.
                    destination = Account.create(iban, ProfileOrigin.Client);
                }

                TransferRequest request = new TransferRequest(TransactionType.TransferRTG, this.view.rtg.resultCallback);
                request.setAmount(this.view.amountField.getAmount());
                request.setSource(source);
                request.setDestination(destination);

                // The extra object carries the first name, last name and phone fields and the
                // prefixed IBAN under the keys below.
                JSONObject extra = new JSONObject();

                try {
                    extra.put("NameFrst", this.view.firstNameField.getText2());
                    extra.put("NameLast", this.view.lastNameField.getText2());
                    extra.put("Telphone", this.view.phoneField.getText2());
                    extra.put("IBAN", iban);
                } catch (JSONException e) {
                }

                // Unlike the NFT flow, the request is submitted with this extra object.
                request.submit(extra);
            }
        }

    }
}
