/*
 * Robolectric tests drive the settings page after a full sign-in and check its effects on the bank
 * server's user records, on the session and on stored app settings. openSettings empties stores,
 * starts a server, signs in and clicks through to Settings. tearDown logs out and stops the
 * server, so each test starts from a fresh sign-in. The change helper serves the three credential
 * tests: it fills and submits a ChangeCredential screen, then idles until a success dialog appears
 * or its limit runs out.
 */
package com.ixnolin.mb.account.viewers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.bank.request.SessionManager;

import bankserver.BankServer;

import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.cards.SignIn;
import com.ixnolin.mb.cards.Square;
import com.ixnolin.mb.cards.StartFlowTest;
import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The mb settings page, opened from the home menu, against the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Started in openSettings and stopped in tearDown; tests read its bank state to see what a
	 * change reached.
	 */
	private BankServer server;
	private Settings settings;

	@Before
	public void openSettings() throws Exception {
		// Runs before the server starts and before any sign-in; StartFlowTest is built here only
		// to call its instance method.
		new StartFlowTest().emptyStores();
		server = MbFlow.startServer();
		// the user who signed in last, also after a test renamed him
		AppSettings.setUsername("ali");
		Square square = MbFlow.signIn("ali", "ali1234");
		// The clicked view is named only by its id; the next line expects the click to lead to
		// Settings.
		StartFlowTest.page(square, ViewIds.bx).performClick();
		settings = MbFlow.next(square, Settings.class);
	}

	@After
	public void tearDown() {
		// JUnit runs this even when a test fails, so the session opened in openSettings always
		// ends before the server stops.
		SessionManager.logout();
		server.stop();
	}

	private static void okDialog() {
		// Acts on the most recent dialog only, so callers must have just caused the dialog they
		// mean to confirm.
		ShadowDialog.getLatestDialog().findViewById(com.telvavex.ResourceIds.dialog_ok_button).performClick();
	}

	/** Opens the change screen of the given button and submits the three values. */
	private ChangeCredential change(int button, String old, String neo, String confirm) throws Exception {
		StartFlowTest.page(settings, button).performClick();
		ChangeCredential screen = MbFlow.next(settings, ChangeCredential.class);
		((TextEdit) screen.findViewById(ViewIds.oldValueEdit)).setTextValue(old);
		((TextEdit) screen.findViewById(ViewIds.newValueEdit)).setTextValue(neo);
		((TextEdit) screen.findViewById(ViewIds.confirmValueEdit)).setTextValue(confirm);
		screen.findViewById(ViewIds.confirmButton).performClick();
		String done = screen.getString(ResourceIds3.changeCredentialSucceeded);
		// Idles at most 100 times while waiting for the success text in a shown dialog. It returns
		// without failing either way, so emptyFieldSendsNothing can submit a refused input and
		// then check that the screen stayed open.
		for (int i = 0; i < 100 && !MbFlow.shownDialog().contains(done); i++)
			MbFlow.idle();
		return screen;
	}

	@Test
	public void changedPasswordIsTheOneTheNextSignInNeeds() throws Exception {
		ChangeCredential screen = change(ViewIds.credential2Button, "ali1234", "ali5678", "ali5678");
		// The success dialog is confirmed first; only after that is the screen expected to be
		// finishing.
		okDialog();
		assertTrue(screen.isFinishing());
		StartFlowTest.page(settings, ViewIds.logoutButton).performClick();
		// Logging out asks for confirmation, which is answered here.
		okDialog();
		SignIn signIn = MbFlow.next(settings, SignIn.class);
		assertFalse(SessionManager.isLoggedIn());
		// signing out empties the registry, the server address too: set it again from the sign-in screen
		StartFlowTest.type(signIn, StartFlowTest.hiddenCommand("SET_URL_PREFIX") + server.url(), "");
		StartFlowTest.type(signIn, "ali", "ali5678");
		// The new password must carry the sign-in through the Waiting screen to the home screen.
		MbFlow.next(MbFlow.next(signIn, com.ixnolin.mb.cards.Waiting.class), Square.class);
	}

	@Test
	public void changeUsername() throws Exception {
		change(ViewIds.credential1Button, "ali", "ali_r", "ali_r");
		// The new name must appear as a key of the server's user map.
		assertTrue(server.bank().users.containsKey("ali_r"));
		// the next sign-in with the new name is the same user: no other-user warning stops it
		SessionManager.logout();
		MbFlow.signIn("ali_r", "ali1234");
	}

	@Test
	public void changeSecondPasswordWhereEnabled() throws Exception {
		View third = StartFlowTest.page(settings, ViewIds.credential3Button);
		// The third button's visibility must follow the credential3Enabled resource; the change
		// below is attempted either way.
		assertEquals(settings.getResources().getBoolean(com.ixnolin.mb.ResourceIds.credential3Enabled),
				third.getVisibility() == View.VISIBLE);
		change(ViewIds.credential3Button, "2468", "8642", "8642");
		assertEquals("8642", server.bank().users.get("ali").password2);
	}

	@Test
	public void emptyFieldSendsNothing() throws Exception {
		ChangeCredential screen = change(ViewIds.credential2Button, "", "ali5678", "ali5678");
		// An empty old value keeps the screen open, and the server password stays the one signed
		// in with.
		assertFalse(screen.isFinishing());
		assertEquals("ali1234", server.bank().users.get("ali").password);
	}

	@Test
	public void autoExchangeSwitchIsStored() {
		// Toggles from whatever value is stored, so the test holds in either start state; ticking
		// the box alone must store it.
		boolean before = AppSettings.isAutoExchange();
		((CheckBox) StartFlowTest.page(settings, ViewIds.autoExchangeCheck)).setChecked(!before);
		assertEquals(!before, AppSettings.isAutoExchange());
	}
}
