/*
 * Carries out the entry picked from a loan's long-press menu. Remove shows a yes/no warning naming
 * the loan number and hands the confirmation to LogoutClickListener. Payoff opens LoanInfo with an
 * extra page value. NameSet opens a text dialog seeded with the loan's name and hands its OK to
 * DialogOkListener.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import app.payment.Loan;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.gadget.choice.ChoiceDialog;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.account.dialogs.TextInputDialog;
import com.ixnolin.mb.account.viewers.LoanInfo;

@SuppressWarnings("deprecation")
final class LoanMenuClickListener
    implements View.OnClickListener {

    final LoanItemLongClickListener owner;
    final Loan loan;
    
    LoanMenuClickListener(LoanItemLongClickListener loanclick, Loan loan) {
        owner = loanclick;
        this.loan = loan;
    }

    @Override
    public final void onClick(View view) {
        String key = ((ChoiceDialog) view).getSelected().getKey();
        if (!key.equals("Remove")) {
            if (key.equals("Payoff")) {
                Intent intent = new Intent(owner.owner.square, LoanInfo.class);
                intent.putExtra("KeyNameCornId", loan.getId());
                // Payoff opens the same screen as a plain row tap; it differs only in the
                // "KeyNamePageId" extra set to "b".
                intent.putExtra("KeyNamePageId", "b");      
                owner.owner.square.startActivity(intent);                
            } if (key.equals("NameSet")) {
                final TextInputDialog dialog = TextInputDialog
                        .show(owner.owner.square, loan.getName());
                dialog.setOkListener(new DialogOkListener(this, dialog));
            }
        } else {
            String message = owner.owner.getResources().getString(
                    ResourceIds3.removeConfirm);
            message += "\n" + loan.getNumber();
            MessageDialog.showTyped(owner.owner.square, message, ButtonSet.YesNo, MessageType.Warning)
                    .setOkListener(new LogoutClickListener(this));
        }
    }
}
