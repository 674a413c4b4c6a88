/*
 * Builds the sign-in settings form: three check boxes tied to AppSettings flags, a server picker
 * and a server URL field. Each check box is set from its stored flag before it gets the shared
 * SettingsCheckListener, so loading the initial state cannot reach the listener and write settings
 * or show a toast. The URL comes from the KeyValueRegistry entry serverurl, with a string resource
 * as the default. getServerUrl reads the registry again on each call, so a URL stored later, as
 * UrlCommand does, is picked up.
 */
package com.ixnolin.mb.cards;

import app.registry.KeyValueRegistry;

import android.content.Context;
import android.widget.CompoundButton;

import com.telvavex.Language;
import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ListPicker;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class SignInSettingsDialog extends BaseRelativeLayout
{

	private CompoundButton.OnCheckedChangeListener checkListener;
	final SignIn signIn;

	public SignInSettingsDialog(SignIn signin, Context context)
	{
		super(context, LayoutIds.aY);
		// Created first because all three check boxes are given this one listener.
		checkListener = new SettingsCheckListener(this);
		signIn = signin;
		state = ResourceIds.H;
		((CheckBox) findViewById(ViewIds.bH)).setChecked(AppSettings.isUsernameCached());
		((CheckBox) findViewById(ViewIds.bH)).setCheckedListener(checkListener);
		ListPicker listpicker = (ListPicker) findViewById(ViewIds.bN);
		listpicker.setListener(new ServerPickerListener(this, signIn));
		// Without a stored connection type the picker keeps its own initial selection.
		if (AppSettings.getConnectionType() != null)
		{
			listpicker.selectValue(AppSettings.getConnectionType());
		}
		((CheckBox) findViewById(ViewIds.bF)).setChecked(AppSettings.isAlphanumericPhraseReversed());
		((CheckBox) findViewById(ViewIds.bF)).setCheckedListener(checkListener);
		((CheckBox) findViewById(ViewIds.bD)).setChecked(AppSettings.isAlwaysApplyGravityInRightToLeft());
		((CheckBox) findViewById(ViewIds.bD)).setCheckedListener(checkListener);
		// With English the two flags shown for the other languages are removed from the layout
		// (View.GONE, 8), but their stored values stay unchanged.
		if (AppSettings.getLanguage() == Language.English)
		{
			findViewById(ViewIds.bF).setVisibility(8);
			findViewById(ViewIds.bD).setVisibility(8);
		}
		String s = KeyValueRegistry.getInstance().get("serverurl");
		// Only null falls back to the default here, so an empty stored value shows as an empty
		// field, whereas getServerUrl returns the default for it.
		if (s == null)
		{
			s = getResources().getString(ResourceIds3.nh);
		}
		((TextEdit) findViewById(ViewIds.fd)).setText(s);
		boolean flag = getResources().getBoolean(ResourceIds.k);
		// A boolean resource decides whether the URL field is shown (View.VISIBLE, 0) or gone
		// (View.GONE, 8).
		findViewById(ViewIds.fd).setVisibility(flag ? 0 : 8);
	}

	public final boolean isRememberChecked()
	{
		// Reads the check box as it is now; SettingsCheckListener has already written each change
		// to AppSettings.
		return ((CheckBox) findViewById(ViewIds.bH)).isChecked();
	}

	public final String getServerUrl()
	{
		String s = KeyValueRegistry.getInstance().get("serverurl");
		// A missing or empty stored URL both fall back to the string resource.
		if (s == null || s.length() == 0)
		{
			s = getResources().getString(ResourceIds3.nh);
		}
		return s;
	}
}
