/*
 * Builds and submits an NFT transfer from the form in NftTransferView, validating in two passes.
 * The first validate() call runs with both account validators off. The second runs with validators
 * on only for account text that DepositRepository does not know. A request is built only when the
 * source is a stored deposit; results go to nft.resultCallback.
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

import org.json.JSONObject;

final class NftSubmitListener implements View.OnClickListener {

    final NftTransferView view;

    NftSubmitListener(NftTransferView view) {
        this.view = view;
    }

    public final void onClick(View clicked) {
        boolean proceed = true;
        RegExValidator sourceValidator = (RegExValidator)this.view.findViewById(ViewIds.sourceValidator);
        RegExValidator destinationValidator = (RegExValidator)this.view.findViewById(ViewIds.destinationValidator);
        // Turning both validators off makes the first validate() call run without them.
        sourceValidator.setEnabled(false);
        destinationValidator.setEnabled(false);
        if(this.view.nft.validate()) {
            String sourceText = this.view.accountField.getText2();
            String destinationText = this.view.ibanField.getText2();
            // Only validate the entered text of accounts that are not already known
            sourceValidator.setEnabled(DepositRepository.getInstance().findDeposit(sourceText) == null);
            destinationValidator.setEnabled(DepositRepository.getInstance().findDeposit(destinationText) == null);
        } else {
            // On a failed first pass both validators stay on, proceed becomes false and nothing is
            // submitted.
            sourceValidator.setEnabled(true);
            destinationValidator.setEnabled(true);
            proceed = false;
        }

        // validate() runs again with validators on only for unknown text. For example, a typed
        // destination that matches no deposit is checked, while a known source is not.
        if(proceed && this.view.nft.validate()) {
            String sourceText = this.view.accountField.getText2();
            String destinationText = this.view.ibanField.getText2();
            Account source = DepositRepository.getInstance().findDeposit(sourceText);
            // The source must be a stored deposit; text matching none ends here with an error
            // dialog.
            if(source == null) {
                MessageDialog.showTyped(this.view.nft, this.view.getResources().getString(ResourceIds3.sourceAccountNotFound), ButtonSet.Default, MessageType.Error);
            } else {
                Account destination = DepositRepository.getInstance().findDeposit(destinationText);
                if(destination == null) {
                    // An unknown destination is built from the typed text with status Client.
                    // After success NftOrderSubmitted stores it and NftFinishListener asks about
                    // keeping it.
                    destination = Account.create(destinationText, ProfileOrigin.Client);
                }

                TransferRequest request = new TransferRequest(TransactionType.TransferNFT, this.view.nft.resultCallback);
                request.setAmount(this.view.amountField.getAmount());
                request.setSource(source);
                request.setDestination(destination);
                // This transfer type sends no extra JSON; the outcome arrives through
                // nft.resultCallback.
                request.submit((JSONObject)null);
            }
        }

    }
}
