/*
 * Validates the standing-order form on submit and, if it passes, builds and submits a TransferSOT
 * request from its fields. The activity's validate runs twice: first with the source and
 * destination regex validators off, then with each one switched on only when its number is not a
 * stored deposit. The request reports back through the activity's resultCallback.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.validation.RegExValidator;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.ProfileOrigin;
import app.payment.TransactionType;
import app.payment.TransferRequest;

import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

final class SotValidateClickListener implements View.OnClickListener {
    SotValidateClickListener(TransferDposSotDialog parent0) {
        dialog = parent0;
    }

    @Override
    public void onClick(View v) {
        RegExValidator vr1 = (RegExValidator) dialog.findViewById(ViewIds.sourceValidator);
        RegExValidator vr2 = (RegExValidator) dialog.findViewById(ViewIds.destinationValidator);
        // Both validators start off, so the first validate checks the other fields without the
        // number patterns.
        vr1.setEnabled(false);
        vr2.setEnabled(false);

        boolean ok = true;
        if (dialog.sot.validate()) {
            String srcNum, dstNum;

            srcNum = dialog.sourceEdit.getText2();
            dstNum = dialog.destEdit.getText2();
            // A validator is enabled only for a number not found among stored deposits, so known
            // deposits skip the pattern check in the second pass.
            vr1.setEnabled(DepositRepository.getInstance().findDeposit(srcNum) == null);
            vr2.setEnabled(DepositRepository.getInstance().findDeposit(dstNum) == null);
        } else {
            vr1.setEnabled(true);
            vr2.setEnabled(true);
            ok = false;
        }

        // The second pass applies the validators set above; if the first pass failed, ok is false
        // and nothing is submitted.
        if (ok && dialog.sot.validate()) {
            String srcNum, dstNum;

            srcNum = dialog.sourceEdit.getText2();
            dstNum = dialog.destEdit.getText2();

            Account src, dst;
            src = DepositRepository.getInstance().findDeposit(srcNum);
            // The source must be a stored deposit; otherwise an error dialog is shown and no
            // request is built.
            if (src == null) {
                String msg = dialog.getResources().getString(ResourceIds3.sourceDepositNotFound);
                MessageDialog.showTyped(dialog.sot, msg, ButtonSet.Default, MessageType.Error);
                return;
            }

            dst = DepositRepository.getInstance().findDeposit(dstNum);
            if (dst == null) {
                // An unknown destination becomes a new Account with Client status rather than an
                // error.
                dst = Account.create(dstNum, ProfileOrigin.Client);
            }

            TransferRequest tref = new TransferRequest(TransactionType.TransferSOT, dialog.sot.resultCallback);
            tref.setAmount(dialog.amountEdit.getAmount());
            tref.setSourceAccount(src);
            tref.setDestinationAccount(dst);

            JSONObject extra = new JSONObject();
            try {
                extra.put("TermSize", dialog.termSizeEdit.getText2());
                extra.put("Count", dialog.countEdit.getText2());
                // The tag is the digit string that SotDatePickedListener sets when a date is
                // confirmed.
                extra.put("StartsAt", dialog.startDateButton.getTag());
                // Takes the first letter of the selected value, upper-cased, so "weekly" gives
                // "W"; an empty value throws StringIndexOutOfBoundsException, which this catch
                // does not handle.
                extra.put("TermType", dialog.termTypeGroup.getSelectedItem().getValue().substring(0, 1).toUpperCase());
            } catch (JSONException jex) {
            }
            tref.setExtras(extra);
            tref.submit(null);
        }
    }

    final TransferDposSotDialog dialog;
}
