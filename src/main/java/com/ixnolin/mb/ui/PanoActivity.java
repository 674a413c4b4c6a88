/*
 * Base for paged screens: a header, a ViewPager over the pages list, and a footer with a
 * paginator. onCreate sets the layout, creates the empty list and makes the footer action open an
 * exit confirmation; choosing yes logs out and returns to SignIn. Pages must then be added before
 * setupPager builds the adapter. The header's error button shows help for the page on screen.
 * Session listening and expiry handling follow the same resume and pause rules as the form base.
 */
package com.ixnolin.mb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.android.widget.view.ViewPager;
import com.telvavex.Language;
import com.telvavex.ui.Actionable;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.ixnolin.mb.App;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.SignIn;
import com.ixnolin.mb.cards.Square;
import com.ixnolin.mb.cards.Waiting;
import com.ixnolin.mb.account.dialogs.HtmlDialog;
import com.ixnolin.mb.account.dialogs.InfoDialog;

import app.bank.request.SessionError;
import app.bank.request.SessionListener;
import app.bank.request.SessionManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * An activity which outlines the common structural elements of a pano activity.
 * 
 */
public abstract class PanoActivity extends BaseActivity implements SessionListener, DialogHost, ErrorHost,
        NavigationHandler {

	/**
	 * Page views shown by the pager. PanoPagerAdapter reads this list directly, and it must be
	 * filled before setupPager runs.
	 */
	public ArrayList pages;
	private ViewPager pager;
	private Footer footer;
	private Header header;

	private PanoPagerAdapter pagerAdapter;

	@Override
	public void onError(final SessionError error) {
	}

	@Override
	public final void navigateToSquare(final Context context) {
		final boolean f = (context instanceof SignIn) || (context instanceof Waiting);
		if (!f && !(context instanceof Square)) {
			final Intent i = new Intent(context, Square.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
		}
	}

	@Override
	public final void showDialog() {
		InfoDialog.show(this);
	}

	@Override
	public void onLoggedIn() {
	}

	@Override
	public void onSessionExpired() {
		try {
			ToastMessage.showMessage(getBaseContext(), getResources().getString(ResourceIds3.sessionExpired));
			ToastMessage.showMessageFor(getBaseContext(), getResources().getString(ResourceIds3.sessionExpiredDetail), 1);
			SessionManager.logout();
			final Intent i = new Intent(this, SignIn.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		} catch (final Throwable e) {
			ToastMessage.showMessage(getBaseContext(), e.toString());
		}
	}

	protected final void setupPager() {
		if (AppSettings.getLanguage() == Language.Persian) {
			Collections.reverse(pages);
		}

		pagerAdapter = new PanoPagerAdapter(this);
		pager = (ViewPager)findViewById(ViewIds.panoPager);
		pager.setAdapter(pagerAdapter);
		// Example with pages A, B, C: Persian reverses them to C, B, A and opens at index 2, which
		// is page A. English keeps the order and opens at 0, also page A. Any other language keeps
		// the order but opens at index 2, which is page C.
		pager.setCurrentItem((AppSettings.getLanguage() == Language.English) ? 0 : pages.size() - 1);
    	// The footer is assigned in onCreate, so setupPager must run after it or this line throws.
    	footer.getPaginator().setPager(pager);
	}

	public final Footer getFooter() {
		return footer;
	}

	public final ViewPager getPager() {
		return pager;
	}

	protected final void showExitConfirm() {
		MessageDialog.showTyped(this, getResources().getString(ResourceIds3.exitConfirm), ButtonSet.YesNo, MessageType.Warning)
		.setOkListener(new PanoSignInClickListener(this));
	}

	@Override
	public final void showError() {
		// The help shown is the state of the page on screen. That page must be a
		// BaseRelativeLayout.
		HtmlDialog.showHtml(this, ((BaseRelativeLayout)pages.get(pager.getCurrentItem())).getState());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().onActivityCreated();
		
		// The layout must be set before the header and footer lookups below, which would otherwise
		// return null.
		setContentView(LayoutIds.pano);

		// Starts empty; pages must be added after this and before setupPager.
		pages = new ArrayList();
		
		header = ((Header)findViewById(ViewIds.panoHeader));
		footer = ((Footer)findViewById(ViewIds.panoFooter));
    	footer.setListener(new PanoConfirmCallback(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unregister session listener (if the session has been established)
		if (SessionManager.isLoggedIn()) {
			SessionManager.getInstance().removeListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		App.getInstance().setCurrentActivity(this.getClass().getName());

		if (SessionManager.isLoggedIn()) {
			SessionManager.getInstance().addListener(this);
		}
	}

	/**
	 * Returns the same footer as getFooter, looked up again by id and typed as Actionable.
	 */
	public final Actionable getFooterView() {
		return (Actionable)findViewById(ViewIds.panoFooter);
	}
}
