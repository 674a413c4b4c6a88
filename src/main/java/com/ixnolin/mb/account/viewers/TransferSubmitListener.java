/*
 * Builds and submits a transfer from the TransferOnCard form. The selected type picks the
 * transaction type and decides where the counterpart account is looked up by the entered number.
 * An unknown number gets a new account with the Client origin, which later drives the
 * keep-or-discard question after success. The request carries the form amount, the account given
 * at construction as the source, and the counterpart as the destination.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.Account;
import app.payment.Account2;
import app.payment.Account3;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.payment.ProfileOrigin;
import app.payment.TransactionType;
import app.payment.TransferRequest;

final class TransferSubmitListener implements View.OnClickListener {

    final TransferOnCard card;
    final String iban;
    final Account3 account;

    TransferSubmitListener(TransferOnCard card, String iban, Account3 account) {
        this.card = card;
        this.iban = iban;
        this.account = account;
    }

    @Override
    public final void onClick(View view) {
        String selectedKey = card.typeGroup.getSelectedItem().getValue();
        TransactionType type;
        JSONObject jsonObject = null;
        // "Card" maps to TransferCCT and "Dpos" maps to TransferCDT. Any other key maps to
        // TransferCIT, the only type that gets a JSON object, which holds the IBAN.
        if (selectedKey.equals("Card")) {
            type = TransactionType.TransferCCT;
        } else if (selectedKey.equals("Dpos")) {
            type = TransactionType.TransferCDT;
        } else {
            type = TransactionType.TransferCIT;
            jsonObject = new JSONObject();
            try {
                jsonObject.put("IBAN", iban);
            } catch (JSONException ignored) {
            }
        }
        TransferRequest t = new TransferRequest(type, card.resultCallback);
        Account2 d;
        // Unlike the type choice above, only "Card" and not-Card are told apart here. So "Dpos"
        // and the IBAN type both look in the deposit repository.
        if (selectedKey.equals("Card")) {
            d = CardRepository.getInstance().findCard(iban);
        } else {
            d = DepositRepository.getInstance().findDeposit(iban);
        }
        // A number that is not found becomes a new account with the Client origin.
        // TransferCompleteRunnable stores it after success only if it is still not persisted.
        if (d == null) {
            if (selectedKey.equals("Card")) {
                d = Account3.create(iban, ProfileOrigin.Client);
            } else {
                d = Account.create(iban, ProfileOrigin.Client);
            }
        }
        t.setAmount(card.amountField.getAmount());
        t.setSource(account);
        t.setDestination(d);
        t.setDetails(jsonObject);
        // For the Card and Dpos types jsonObject stays null, both here and in setDetails.
        t.submit(jsonObject);
    }
}
