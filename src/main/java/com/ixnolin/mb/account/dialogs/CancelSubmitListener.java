/*
 * Cancel-button handler for CredentialDialog: cancels its dialog and clears the reference, so the
 * Account3 model stays untouched and confirmListener is not called.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class CancelSubmitListener implements View.OnClickListener {

    final CredentialDialog owner;

    CancelSubmitListener(final CredentialDialog main) {
        owner = main;
    }

    @Override
	public void onClick(final View view) {
        owner.dialog.cancel();
        owner.dialog = null;
    }
}
