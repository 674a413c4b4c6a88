/*
 * Cancel button handler: cancels the text input dialog's window and drops its reference, without
 * calling the caller's OK listener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class TextInputCancelListener implements View.OnClickListener {
    final TextInputDialog dialog;

    
    TextInputCancelListener(TextInputDialog dialog1) {
        this.dialog = dialog1;
    }

    @Override
    public void onClick(View button) {
       
            dialog.dialog.cancel();
            dialog.dialog = null;
       
    }
}
