/*
 * Passes a button tap to submit on the ChangeCredential form held from construction.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class ChangeCredentialClickListener implements View.OnClickListener {

    final ChangeCredential credential;

    ChangeCredentialClickListener(ChangeCredential credential) {
        this.credential = credential;
    }

    @Override
    public final void onClick(View v) {
        credential.submit();
    }
}
