/*
 * Finishes the ChangeCredential form it was built with when its close button is tapped.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

final class ChangeCredentialCloseListener implements View.OnClickListener {

    final ChangeCredential credential;

    ChangeCredentialCloseListener(ChangeCredential credential) {
        this.credential = credential;
    }

    @Override
    public final void onClick(View v) {
        credential.finish();
    }
}
