/*
 * OK-button handler for CredentialDialog: after validation passes it copies the entered values
 * into the owner's Account3 model, closes the dialog and notifies the confirm listener with the
 * dialog view. The pin text and the date tag are copied only when the pin fields were enabled at
 * construction, so a hidden field never reaches the model.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;

final class ConfirmSubmitListener implements View.OnClickListener {
    final TextEdit firstEdit;

    final Button dateButton;

    final boolean secondEnabled;

    final TextEdit secondEdit;

    final CredentialDialog owner;

    ConfirmSubmitListener(final CredentialDialog main, final TextEdit v1, final boolean pinVisible, final TextEdit v2, final Button dateButton) {
        owner = main;
        firstEdit = v1;
        secondEnabled = pinVisible;
        secondEdit = v2;
        this.dateButton = dateButton;
    }

    @Override
    public final void onClick(View view) {
        if (owner.validate()) {
            owner.model.setNote(firstEdit.getText2());
            if (secondEnabled) {
                owner.model.setPrefix(secondEdit.getText2());
                // The tag is the two-digit-year-plus-month string written by DatePickedListener.
                owner.model.setSuffix(dateButton.getTag().toString());
            }
            owner.dialog.dismiss();
            owner.dialog = null;
            if (owner.confirmListener != null) {
                owner.confirmListener.onClick(owner);
            }
        }
    }
}
