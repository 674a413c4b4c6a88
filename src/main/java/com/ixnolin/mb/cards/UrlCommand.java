package com.ixnolin.mb.cards;

import app.registry.KeyValueRegistry;

import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;

final class UrlCommand
{

	final SignIn signIn;
	String url;

	UrlCommand(SignIn signin, String s)
	{
		signIn = signin;
		// Trimmed once; commands are matched regardless of case or surrounding spaces;
		// s must not be null.
		url = s.trim();
	}

	// Handles the hidden commands that show, restore or set the server URL; returns whether one matched
	final boolean execute()
	{
		boolean handled;
		String command = url.toLowerCase();
		// The command texts are lowercased as well, so both sides compare in lower case.
		if (command.equals("+tosanAppShow".toLowerCase()))
		{
			String s = KeyValueRegistry.getInstance().get("serverurl");
			String serverUrl = s == null || s.length() == 0 ? signIn.getResources().getString(ResourceIds3.nh) : s;
			ToastMessage.showMessage(signIn, signIn.getResources().getString(ResourceIds3.jx) + serverUrl);
			handled = true;
		}
		else if (command.equals("+tosanAppRestore".toLowerCase()))
		{
			KeyValueRegistry.getInstance().put("serverurl", signIn.getResources().getString(ResourceIds3.nh));
			ToastMessage.showMessage(signIn, signIn.getResources().getString(ResourceIds3.ju));
			handled = true;
		}
		else if (command.startsWith("+tosanAppSet:".toLowerCase()))
		{
			// 13 is the length of "+tosanAppSet:"; what follows is the URL.
			url = url.substring(13);
			if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://"))
			{
				ToastMessage.showMessage(signIn, signIn.getResources().getString(ResourceIds3.jw));
			}
			else
			{
				KeyValueRegistry.getInstance().put("serverurl", url);
				// The toast reads the stored value back from the registry.
				ToastMessage.showMessage(signIn,
					signIn.getResources().getString(ResourceIds3.jv) + KeyValueRegistry.getInstance().get("serverurl"));
			}
			handled = true;
		}
		else
		{
			handled = false;
		}
		return handled;
	}
}
