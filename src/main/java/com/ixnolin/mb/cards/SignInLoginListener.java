package com.ixnolin.mb.cards;

import android.view.View;

import com.telvavex.Language;
import com.ixnolin.mb.App;
import com.ixnolin.mb.AppSettings;

final class SignInLoginListener implements android.view.View.OnClickListener
{

	final SignIn signIn;

	SignInLoginListener(SignIn signin)
	{
		signIn = signin;
	}

    @Override
	public final void onClick(View view)
	{
		// The language is read before initialize and written back after it, so the user's choice
		// survives initialization.
		Language language = AppSettings.getLanguage();
		App.getInstance().initialize(signIn);
		if (App.getInstance().isInitialized())
		{
			// The new user's database is empty: the lists and settings held in memory go too.
			App.clearAllRepositories();
			AppSettings.setLanguage(language);
			App.applyLocale();
			signIn.proceedToWaiting();
		}
		else
		{
			// If initialization fails, the app exits instead of going on.
			App.getInstance();
			App.exit();
		}
	}
}
