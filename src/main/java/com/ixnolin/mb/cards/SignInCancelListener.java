/*
 * Cancelling the sign-in progress dialog quits the whole application rather than only dismissing
 * the dialog.
 */
package com.ixnolin.mb.cards;

import android.content.DialogInterface;

import com.ixnolin.mb.App;

final class SignInCancelListener implements DialogInterface.OnCancelListener
{
    final SignIn signIn;

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        App.getInstance();
        App.quit();
    }

    SignInCancelListener(SignIn signIn) {
        this.signIn = signIn;
    }
}
