/*
 * Switches the app language, then calls SignInDialog.submit so that the typed username and
 * password are passed on to SignIn.onCreate.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.ixnolin.mb.App;

final class SignInDialogSubmitListener implements View.OnClickListener
{

	final SignInDialog dialog;

	SignInDialogSubmitListener(SignInDialog signindialog)
	{
		dialog = signindialog;
	}

    @Override
	public final void onClick(View view)
	{
		App.getInstance();
		App.switchLanguage();
		dialog.submit();
	}
}
