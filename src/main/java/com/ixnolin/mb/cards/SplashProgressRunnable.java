/*
 * Makes a view on the Splash screen visible (View.VISIBLE, 0); SplashRunnable posts it to the UI
 * thread because views are touched only there.
 */
package com.ixnolin.mb.cards;

import com.ixnolin.mb.ViewIds;

final class SplashProgressRunnable implements Runnable
{

	final SplashRunnable runnable;

	SplashProgressRunnable(SplashRunnable splashrunnable)
	{
		runnable = splashrunnable;
	}

    @Override
	public final void run()
	{
		runnable.splash.findViewById(ViewIds.dw).setVisibility(0);
	}
}
