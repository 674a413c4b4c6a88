/*
 * Saves the value chosen in the server picker of SignInSettingsDialog as the connection type in
 * AppSettings as soon as it is selected, with no confirm step.
 */
package com.ixnolin.mb.cards;

import com.telvavex.ui.gadget.ListPicker;
import com.telvavex.ui.gadget.ListPickerListener;
import com.ixnolin.mb.AppSettings;

final class ServerPickerListener implements ListPickerListener
{

	final SignInSettingsDialog settingsDialog;
	final SignIn signIn;

	ServerPickerListener(SignInSettingsDialog signinsettingsdialog, SignIn signin)
	{
		settingsDialog = signinsettingsdialog;
		signIn = signin;
	}

    @Override
	public final void onItemSelected(ListPicker picker)
	{
		AppSettings.setConnectionType(picker.getSelectedValue());
	}
}
