/*
 * Inflates the welcome layout into this frame and, for a logged-in session, fills in the formatted
 * login time.
 */
package com.ixnolin.mb.ui.gadget;

import app.bank.request.SessionManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ui.LayoutIds;
import com.ixnolin.mb.ui.ResourceIds;

public final class Welcome extends FrameLayout {

	public Welcome(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		inflate(context, LayoutIds.welcome, this);
		// Without a login time, even a logged-in session leaves the text as the layout defines it.
		if (SessionManager.isLoggedIn() && SessionManager.getInstance().getLoginTime() != null) {
			((TextView) findViewById(ResourceIds.loginTime)).setText(ValueFormatter.formatDate(SessionManager.getInstance().getLoginTime()));
		}
	}

}
