/*
 * Opens a server session when the login view of SignInDialog is clicked and SignIn.validate
 * passes. Any existing session is logged out first, and login receives the server URL from the
 * settings form, the typed username and password, SignIn and the client info. The progress
 * indicator is shown only after login returns without throwing.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import app.bank.request.SessionManager;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.App;

final class SignInDialogLoginListener implements View.OnClickListener
{

	final SignInDialog dialog;

	SignInDialogLoginListener(SignInDialog signindialog)
	{
		dialog = signindialog;
	}

    @Override
	public final void onClick(View view)
	{
		if (dialog.signIn.validate())
		{
			try
			{
				if (SessionManager.isLoggedIn())
				{
					SessionManager.logout();
				}
				SessionManager.login(dialog.signIn.serverForm.getServerUrl(), dialog.username.getText2(),
					dialog.password.getText2(), dialog.signIn, App.getClientInfo());
				dialog.signIn.showProgress();
			}
			catch (Throwable throwable)
			{
				// Any throwable from logout, login or showProgress hides progress and shows an
				// error dialog that includes the throwable's message.
				dialog.signIn.hideProgress();
				MessageDialog.showTyped(dialog.signIn, (new StringBuilder())
					.append("Session Open Error, ").append(throwable.getMessage()).toString(), ButtonSet.Default,
					MessageType.Error);
			}
		}
	}
}
