/*
 * Ends any session through SessionManager.logout, then hides the progress indicator of SignIn.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import app.bank.request.SessionManager;

final class SignInResetListener implements View.OnClickListener
{

	final SignIn signIn;

	SignInResetListener(SignIn signin)
	{
		signIn = signin;
	}

    @Override
	public final void onClick(View view)
	{
		SessionManager.logout();
		signIn.hideProgress();
	}
}
