/*
 * Dismisses the info dialog's window and clears the reference the dialog holds to it.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class InfoDialogCloseListener implements View.OnClickListener {
    

    final  InfoDialog parent;
    

    InfoDialogCloseListener(InfoDialog parent) {
        this.parent = parent;
    }

	@Override
    public void onClick(View button) {
     
            parent.dialog.dismiss();
            parent.dialog = null;
        }
    
}
