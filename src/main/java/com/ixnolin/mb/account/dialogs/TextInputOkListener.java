/*
 * OK button handler: when validation passes, closes the window, clears its reference and then
 * calls the caller's OK listener, if one is set, passing the dialog view; on failure the window
 * stays open.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class TextInputOkListener implements View.OnClickListener {
   
	final TextInputDialog dialog;
   
    
   
    TextInputOkListener(TextInputDialog dialog1) {
        this.dialog = dialog1;
    }

	@Override
    public void onClick(View button) {
      
            if (dialog.validate()) {
                dialog.dialog.dismiss();
                dialog.dialog = null;
                if (dialog.okListener != null) {
                    dialog.okListener.onClick(dialog);
                }
            }
           
        }
    
}
