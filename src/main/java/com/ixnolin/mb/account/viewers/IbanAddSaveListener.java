package com.ixnolin.mb.account.viewers;

import android.view.View;

import app.payment.Iban;
import app.payment.IbanRepository;

/**
 * Asks for a new IBAN from the add screen; IbanAdd.update closes it once the lookup is answered.
 */
final class IbanAddSaveListener implements View.OnClickListener {
    final IbanAdd activity;
    IbanAddSaveListener(IbanAdd activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        // Nothing is saved while validation fails.
        if (this.activity.validate()) {
            String number = this.activity.ibanEdit.getText2();
            String text = this.activity.ownerEdit.getText2();
            // The middle field is left empty and the owner text is passed as the third value.
            Iban item = Iban.create(number, "", text);
            // The progress dialog is not shown on an activity that is already finishing.
            if (!this.activity.isFinishing()) {
                this.activity.progressDialog.show();
            }
            IbanRepository.getInstance().addIban(item);
        }
    }
}
