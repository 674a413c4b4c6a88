/*
 * Builds the sign-in form from a layout: username and password fields, an image whose drawable
 * depends on the language, and a login view. Field text comes first from the saved state bundle,
 * and an empty username then falls back to the cached one when username caching is on. Clicking
 * the image runs SignInDialogSubmitListener, which switches language and calls submit; submit
 * hands the current text to SignIn.onCreate under the same keys the constructor restores. The
 * login view runs SignInDialogLoginListener, and setEnabled turns both clickable views on or off
 * together.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.telvavex.Language;
import com.telvavex.android.widget.TextEdit;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class SignInDialog extends BaseRelativeLayout
{

	final SignIn signIn;
	TextEdit password;
	TextEdit username;

	public SignInDialog(SignIn signin, Context context, Bundle savedInstanceState)
	{
		super(context, LayoutIds.aX);
		signIn = signin;
		state = ResourceIds.G;
		boolean flag = getResources().getBoolean(ResourceIds.h);
		// A boolean resource decides whether this view is shown (View.VISIBLE, 0) or removed from
		// the layout (View.GONE, 8).
		findViewById(ViewIds.dG).setVisibility(flag ? 0 : 8);
		username = (TextEdit) findViewById(ViewIds.fq);
		password = (TextEdit) findViewById(ViewIds.eR);
		// Without saved state both fields keep the layout's initial text.
		if (savedInstanceState != null)
		{
			username.setTextValue(savedInstanceState.getString("username"));
			password.setTextValue(savedInstanceState.getString("password"));
		}
		// Runs after the restore, so a username from saved state takes precedence over the cached
		// one.
		if (username.getEditable().toString().length() == 0 && AppSettings.isUsernameCached())
		{
			username.setTextValue(AppSettings.getUsername());
		}
		ImageView imageview = (ImageView) findViewById(ViewIds.cA);
		// English gets one drawable and every other language the other.
		if (AppSettings.getLanguage() == Language.English)
		{
			imageview.setBackgroundDrawable(getResources().getDrawable(DrawableIds.bm));
		}
		else
		{
			imageview.setBackgroundDrawable(getResources().getDrawable(DrawableIds.az));
		}
		imageview.setOnClickListener(new SignInDialogSubmitListener(this));
		findViewById(ViewIds.aP).setOnClickListener(new SignInDialogLoginListener(this));
	}

	public final String getUsername()
	{
		return username.getText2();
	}

	public final boolean isUsernameChanged()
	{
		String s = AppSettings.getUsername();
		// Returns false when no username is stored, so a first sign-in never counts as a change;
		// otherwise it compares the stored value with the field text.
		return s != null && !username.getText2().equals(s);
	}

	public final void submit()
	{
		Bundle bundle = new Bundle();
		// The keys match what the constructor reads from savedInstanceState, so the typed text
		// survives into SignIn.onCreate.
		bundle.putString("username", username.getEditable().toString());
		bundle.putString("password", password.getEditable().toString());
		signIn.onCreate(bundle);
	}

    @Override
	public final void setEnabled(boolean flag)
	{
		// Only the two clickable views are toggled; the text fields stay editable.
		findViewById(ViewIds.aP).setEnabled(flag);
		findViewById(ViewIds.cA).setEnabled(flag);
	}
}
