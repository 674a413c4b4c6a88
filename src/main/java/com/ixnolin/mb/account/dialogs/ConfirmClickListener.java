/*
 * OK-button handler for TextInputDialog2 that closes the dialog only after validation passes, then
 * hands the dialog view itself to the confirm listener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    final TextInputDialog2 owner;

    ConfirmClickListener(TextInputDialog2 main) {
        owner = main;
    }

    @Override
    public final void onClick(final View view) {
        if (owner.validate()) {
            owner.dialog.dismiss();
            owner.dialog = null;
            if (owner.confirmListener != null) {
                // Passing owner lets the listener read getText and isOptionChecked from the closed
                // dialog.
                owner.confirmListener.onClick(owner);
            }
        }
    }
}
