/*
 * Closes the application through App.exit when the yes button of the confirmation dialog raised by
 * WaitingConfirmListener is clicked.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.ixnolin.mb.App;

final class ConfirmYesListener implements android.view.View.OnClickListener
{

	final WaitingConfirmListener confirm;

	ConfirmYesListener(WaitingConfirmListener waitingconfirmlistener)
	{
		confirm = waitingconfirmlistener;
	}

    @Override
	public final void onClick(View v)
	{
		App.getInstance();
		App.exit();
	}
}
