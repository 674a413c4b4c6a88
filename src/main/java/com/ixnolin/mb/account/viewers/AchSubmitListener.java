/*
 * Handles the ACH submit button. It validates the form, finds the source deposit from the payee
 * field and the destination from the IBAN field, and submits a TransferRequest of type
 * TransferACH, whose events go to the activity's resultCallback. Validation runs twice: first with
 * both regex validators off, then with each validator on only when its number matches no stored
 * deposit.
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

final class AchSubmitListener
  implements View.OnClickListener
{
  final AchTransferView view;

  AchSubmitListener(AchTransferView paramAchTransferView)
  {
    this.view = paramAchTransferView;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Records whether the first validation pass succeeded; 0 stops the submit.
    int i = 1;
    RegExValidator localRegExValidator1 = (RegExValidator)this.view.findViewById(ViewIds.ed);
    RegExValidator localRegExValidator2 = (RegExValidator)this.view.findViewById(ViewIds.ee);
    // Both validators are turned off so the first validate() call checks the form without them.
    localRegExValidator1.setEnabled(false);
    localRegExValidator2.setEnabled(false);
    if (this.view.activity.validate())
    {
      String str1 = this.view.payeeField.getText2();
      // "IR" is put before the typed IBAN text, so typing 123 looks up "IR123".
      String str2 = "IR" + this.view.ibanField.getText2();
      // A validator stays on only when no stored deposit matches its number, so known deposits
      // skip that check in the second pass.
      localRegExValidator1.setEnabled(DepositRepository.getInstance().findDeposit(str1) == null);
      DepositRepository localDepositRepository = DepositRepository.getInstance();
      localRegExValidator2.setEnabled(localDepositRepository.findDeposit(str2) == null);
    }
    else
    {
      // After a failed first pass both validators are turned back on and the flag blocks the
      // submit.
      localRegExValidator1.setEnabled(true);
      localRegExValidator2.setEnabled(true);
      i = 0;
    }
    // validate() runs again with the validator settings chosen above.
    if ((i != 0) && (this.view.activity.validate()))
    {
      String str3 = this.view.payeeField.getText2();
      String str4 = "IR" + this.view.ibanField.getText2();
      Account localAccount1 = DepositRepository.getInstance().findDeposit(str3);
      // The source must be a stored deposit. If none matches, an error dialog is shown and no
      // request is built.
      if (localAccount1 == null)
      {
        MessageDialog.showTyped(this.view.activity, this.view.getResources().getString(ResourceIds3.iA), ButtonSet.Default, MessageType.Error);
        return;
      }
      Account localAccount2 = DepositRepository.getInstance().findDeposit(str4);
      // An unknown destination becomes a new client-origin account built from the prefixed IBAN.
      // AchSuccessDialogRunnable stores it later if it is still unpersisted.
      if (localAccount2 == null)
        localAccount2 = Account.create(str4, ProfileOrigin.Client);
      TransferRequest localTransferRequest = new TransferRequest(TransactionType.TransferACH, this.view.activity.resultCallback);
      localTransferRequest.setAmount(this.view.amountField.getAmount());
      localTransferRequest.setSource(localAccount1);
      localTransferRequest.setDestination(localAccount2);
      // The holder name and the prefixed IBAN go with the request as JSON details.
      JSONObject localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("Name", this.view.nameField.getText2());
        localJSONObject.put("IBAN", str4);
      }
      catch (JSONException localJSONException)
      {
      }
      localTransferRequest.setDetails(localJSONObject);
      localTransferRequest.submit(null);
    }
  }
}
