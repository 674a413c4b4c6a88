/*
 * Finishes the Waiting activity when clicked, closing that screen only.
 */
package com.ixnolin.mb.cards;

import android.view.View;

final class WaitingCancelListener implements android.view.View.OnClickListener
{

	final Waiting waiting;

	WaitingCancelListener(Waiting waiting1)
	{
		waiting = waiting1;
	}

    @Override
	public final void onClick(View v)
	{
		waiting.finish();
	}
}
