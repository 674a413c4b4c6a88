/*
 * Cancel-button handler for TextInputDialog2: cancels the owner's dialog and clears its reference
 * without notifying the confirm listener.
 */
package com.ixnolin.mb.account.dialogs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final TextInputDialog2 owner;

    CancelClickListener(TextInputDialog2 main) {
        owner = main;
    }

    @Override
	public void onClick(final View view) {
        owner.dialog.cancel();
        owner.dialog = null;
    }
}
