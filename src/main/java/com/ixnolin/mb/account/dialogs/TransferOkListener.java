/*
 * OK button handler: if the form's validators fail, shows an info message and leaves the dialog
 * open; otherwise closes the window, clears its reference and calls the caller's listener with the
 * dialog view.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ResourceIds3;

final class TransferOkListener implements View.OnClickListener {
   
	final TransferDialog parent;
   
    
   
    TransferOkListener(TransferDialog dialog1) {
        this.parent = dialog1;
    }

	@Override
    public void onClick(View button) {
      
            if (!parent.hasValidValidator()) {
                MessageDialog.showInfo(parent.getActivity(), parent.getResources().getString(ResourceIds3.lv));
            } else {
                parent.dialog.dismiss();
                parent.dialog = null;
                if (parent.okListener != null) {
                    parent.okListener.onClick(parent);
                }
            }
        
    }
}
