/*
 * Writes the state of each check box in SignInSettingsDialog straight into AppSettings, choosing
 * which setting to change by the view id of the button that changed.
 */
package com.ixnolin.mb.cards;

import android.widget.CompoundButton;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

final class SettingsCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

	final SignInSettingsDialog settingsDialog;

	SettingsCheckListener(SignInSettingsDialog signinsettingsdialog)
	{
		settingsDialog = signinsettingsdialog;
	}

    @Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean checked)
	{
		int id = compoundButton.getId();
		// Ids matching none of the three branches are ignored.
		if (id == ViewIds.bH)
		{
			AppSettings.setUsernameCached(checked);
		}
		else if (id == ViewIds.bF)
		{
			AppSettings.setAlphanumericPhraseReversed(checked);
		}
		else if (id == ViewIds.bD)
		{
			// Only this setting also shows a toast, taken from a string resource and shown with
			// the SignIn activity as its context.
			AppSettings.setAlwaysApplyGravityInRightToLeft(checked);
			ToastMessage.showMessage(settingsDialog.signIn, settingsDialog.getResources().getString(ResourceIds3.jG));
		}
	}
}
