/*
 * Closes the application through App.exit when a click reaches this listener on the Splash screen.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.ixnolin.mb.App;

final class SplashClickListener implements android.view.View.OnClickListener
{

	final Splash splash;

	SplashClickListener(Splash splash1)
	{
		splash = splash1;
	}

    @Override
	public final void onClick(View view)
	{
		App.getInstance();
		App.exit();
	}
}
