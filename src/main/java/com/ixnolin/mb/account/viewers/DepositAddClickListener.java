/*
 * Saves a deposit entered in the DepositAdd form once validate passes. It builds an Account from
 * the title and amount edits with origin AddedByUserNotOwned. With the confirm box ticked, the
 * account goes to the repository through addDeposit and a progress dialog shows, unless a deposit
 * with the same number already exists. With the box unticked, the account is inserted as a plain
 * Record, a null result is set on the Square session and the form finishes.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.registry.database.Record;
import app.payment.Account;
import app.payment.DepositRepository;
import app.payment.ProfileOrigin;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.cards.Square;

final class DepositAddClickListener implements View.OnClickListener
{
    final DepositAdd depositAdd;
    
    DepositAddClickListener(DepositAdd depositAdd)
    {
        this.depositAdd = depositAdd;
    }
    
    @Override
    public void onClick(View view)
    {
        if (this.depositAdd.validate())
        {
            Account account = Account.createNamed(depositAdd.titleEdit.getText2(), depositAdd.amountEdit.getText2(), ProfileOrigin.AddedByUserNotOwned);;

            if (depositAdd.confirmCheckBox.isChecked())
            {
                 // a deposit with the same number is restored if it was removed, otherwise reported
                 for (Account existing : (java.util.List<Account>) DepositRepository.getInstance().getAllDeposits())
                 {
                     if (existing.getNumber().equals(account.getNumber()))
                     {
                         if (existing.isRemoved())
                         {
                             // Restoring the removed match saves it and returns at once. No
                             // progress dialog shows, and the form stays open.
                             existing.setRemoved(false);
                             existing.save();
                             return;
                         }
                         else
                         {
                             // A duplicate that is not removed only produces a toast, and nothing
                             // is added.
                             String message = depositAdd.getResources().getString(ResourceIds3.depositExists);
                             ToastMessage.showMessage(depositAdd.getApplicationContext(), message);
                             return;
                         }                                           
                     }                    
                 }
                 
                // The progress dialog shows only after a new deposit is handed to addDeposit.
                DepositRepository.getInstance().addDeposit(account);
                 depositAdd.progressDialog.show();                          
            }
            else
            {
                DepositRepository.getInstance().insert((Record) account);
                Square.getSession().setResult(null);
                depositAdd.finish();
            }
        }
    }
}
