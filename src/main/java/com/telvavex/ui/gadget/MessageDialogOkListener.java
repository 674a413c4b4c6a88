/*
 * On click, dismisses the wrapped Android dialog, clears the MessageDialog's reference to it, then
 * passes the MessageDialog to any Ok listener.
 */
package com.telvavex.ui.gadget;

import android.view.View;

/**
 * Dismisses the MessageDialog and notifies its Ok listener.
 */
final class MessageDialogOkListener implements View.OnClickListener {
	final MessageDialog dialog;
	
	MessageDialogOkListener(final MessageDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(final View v) {
		dialog.dialog.dismiss();
		dialog.dialog = null;
		
		if (dialog.okListener != null) {
			dialog.okListener.onClick(dialog);
		}
	}
}
