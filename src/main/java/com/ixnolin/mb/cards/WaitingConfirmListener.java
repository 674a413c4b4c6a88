/*
 * Shows a Yes/No warning dialog over Waiting, with its text from a string resource. Its OK
 * listener is ConfirmYesListener, which calls App.exit, so exiting from this screen takes a second
 * confirmation.
 */
package com.ixnolin.mb.cards;

import android.view.View;

import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.ResourceIds3;

final class WaitingConfirmListener implements android.view.View.OnClickListener
{

	final Waiting waiting;

	WaitingConfirmListener(Waiting waiting1)
	{
		waiting = waiting1;
	}

    @Override
	public final void onClick(View v)
	{
		String message = waiting.getResources().getString(ResourceIds3.cJ);
		MessageDialog.showTyped(waiting, message, ButtonSet.YesNo, MessageType.Warning)
			.setOkListener(new ConfirmYesListener(this));
	}
}
