/*
 * Waits for a delay read from an integer resource, then opens SignIn and finishes Splash if the
 * app is initialized, or otherwise asks the UI thread to run SplashProgressRunnable.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;

import com.ixnolin.mb.App;
import com.ixnolin.mb.DimenIds;

final class SplashRunnable implements Runnable
{

	final Splash splash;

	SplashRunnable(Splash splash1)
	{
		splash = splash1;
	}

    @Override
	public final void run()
	{
		try
		{
			// Thread.sleep blocks, so this runnable must run off the UI thread; any throwable,
			// interruption included, ends the run silently.
			Thread.sleep(splash.getBaseContext().getResources().getInteger(DimenIds.q));
			if (App.getInstance().isInitialized())
			{
				Intent intent = new Intent(splash.getApplicationContext(), SignIn.class);
				splash.startActivity(intent);
				splash.finish();
			}
			else
			{
				splash.runOnUiThread(new SplashProgressRunnable(this));
			}
		}
		catch (Throwable throwable)
		{
		}
	}
}
