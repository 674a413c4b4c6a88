/*
 * On click, cancels the wrapped Android dialog, clears the MessageDialog's reference to it, then
 * passes the MessageDialog itself to any Cancel listener.
 */
package com.telvavex.ui.gadget;

import android.view.View;

/**
 * Cancels the MessageDialog and notifies its Cancel listener.
 */
final class MessageDialogCancelListener implements View.OnClickListener {
	final MessageDialog dialog;
	
	MessageDialogCancelListener(final MessageDialog msgDialog) {
		this.dialog = msgDialog;
	}
	
	public void onClick(final View v) {
		dialog.dialog.cancel();
		dialog.dialog = null;
		
		if (dialog.cancelListener != null) {
			dialog.cancelListener.onClick(dialog);
		}
	}
}
