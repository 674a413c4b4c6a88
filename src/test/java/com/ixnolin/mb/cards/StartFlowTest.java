/*
 * Robolectric tests that drive the mb program from Splash through SignIn and the Waiting loading
 * screen to the Square home screen. The `@Before` method empties the process-wide stores, and the
 * `@After` method logs out and stops any server a test started, so no test sees lists or a live
 * session from another. Work runs on worker threads that post back to the main looper, so the
 * tests drive progress with `MbFlow.idle`, `MbFlow.next` and `MbFlow.await`, or with bounded
 * polling loops. The static helpers locate views across pages, submit credentials, read hidden
 * command prefixes by reflection and collect visible texts.
 */
package com.ixnolin.mb.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.bank.request.SessionManager;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.payment.LoanCache;
import app.payment.PaymentServiceCache;
import app.registry.KeyValueRegistry;

import bankserver.BankServer;

import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.MbFlow;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.BillPaymentView;
import com.ixnolin.mb.account.viewers.InfoDesk;
import com.ixnolin.mb.account.viewers.PaymentCommandView;
import com.ixnolin.mb.account.viewers.Settings;
import com.ixnolin.mb.account.viewers.ShopingList;
import com.ixnolin.mb.account.viewers.TransactionList;
import com.ixnolin.mb.account.viewers.TransferOn;
import com.ixnolin.mb.ui.PanoActivity;
import com.ixnolin.mb.ui.ResourceIds;
import com.telvavex.Language;
import com.telvavex.android.widget.CheckBox;
import com.telvavex.android.widget.TextEdit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mb program's start, sign-in, loading and home screen, run from Splash against the stand-in
 * bank server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
	/**
	 * Set only by tests that need a bank and left null by the others; tearDown stops it only when
	 * non-null, and loadFailureShowsTheError nulls it after stopping it early.
	 */
	private BankServer server;

	/** The stores are the program's singletons: each test starts with none loaded. */
	@Before
	public void emptyStores() throws Exception {
		// Without this, a count such as the two deposits asserted after sign-in could include
		// records loaded by an earlier test in the same process.
		MbFlow.forget(DepositRepository.class, CardRepository.class, LoanCache.class,
				PaymentServiceCache.class);
	}

	@After
	public void tearDown() {
		// A session left open would make the next test's Splash return to the last screen shown
		// instead of SignIn, as homeMenusOpenTheirScreensAndALiveSessionReturnsToTheLast relies
		// on.
		SessionManager.logout();
		if (server != null)
			server.stop();
	}

	/** A view of any page of a paged screen, shown or not. */
	public static View page(PanoActivity screen, int id) {
		// Pages are searched in their order in `screen.pages`, and the first page holding the id
		// wins; hidden pages are included, which `Activity.findViewById` alone may not reach.
		for (Object page : screen.pages) {
			View view = ((View) page).findViewById(id);
			if (view != null)
				return view;
		}
		// Failing with the id gives a readable test failure instead of a NullPointerException at
		// the caller.
		throw new AssertionError("no view " + id);
	}

	private static SignIn signInScreen() throws InterruptedException {
		// Splash is built through setup, and `MbFlow.next` waits until it has started SignIn,
		// checks the class and returns the built screen.
		return MbFlow.next(Robolectric.buildActivity(Splash.class).setup().get(), SignIn.class);
	}

	/**
	 * Each call is one submission: both fields are overwritten, then the button is clicked. Hidden
	 * commands go in the user field with an empty password.
	 */
	public static void type(Activity screen, String user, String password) {
		((TextEdit) screen.findViewById(ViewIds.fq)).setTextValue(user);
		((TextEdit) screen.findViewById(ViewIds.eR)).setTextValue(password);
		screen.findViewById(ViewIds.aP).performClick();
	}

	/**
	 * The prefix text comes from the mobilebank program's SignIn at run time, so these tests need
	 * no copy of it.
	 */
	public static String hiddenCommand(String name) throws Exception {
		// the prefixes are the program's own: the other generation keeps them as constants
		java.lang.reflect.Field field = Class.forName("com.ixnolin.mobilebank.ac.SignIn$SecretCode").getDeclaredField(name);
		// Lets the read succeed even when the field is not public; `get(null)` works because the
		// field is static.
		field.setAccessible(true);
		return (String) field.get(null);
	}

	private static String toast() {
		// Reads the text view inside the most recent toast and passes it through `MbFlow.plain`
		// before comparing, the same way every other text in this class is compared.
		return MbFlow.plain(((android.widget.TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.telvavex.ResourceIds.toast_text)).getText());
	}

	/** The texts a view shows, visible ones only. */
	private static void texts(View view, StringBuilder shown) {
		// Returning here before the recursion also drops every child of a hidden group, even
		// children marked visible themselves.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Each non-empty text is appended as " [text]", so a button showing "OK" adds " [OK]".
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
			shown.append(" [").append(((android.widget.TextView) view).getText()).append(']');
		// Depth-first in child order, so texts appear in layout order.
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				texts(((android.view.ViewGroup) view).getChildAt(i), shown);
	}

	/** README "Starting the programs": prints what the first screen shows. */
	@Test
	public void firstStartGoesFromSplashToSignIn() throws Exception {
		// `MbFlow.startServer` also points the program's server setting at the new server.
		server = MbFlow.startServer();
		SignIn signIn = signInScreen();
		StringBuilder shown = new StringBuilder();
		for (Object page : signIn.pages)
			texts((View) page, shown);
		System.out.println("mb first screen, " + signIn.getClass().getSimpleName() + ":" + shown);
		// Fails if the screen uses the platform action bar.
		assertNull("mb screens draw their own header", signIn.getSupportActionBar());
		assertTrue(shown.toString(), MbFlow.plain(shown).contains(signIn.getString(com.ixnolin.mobilebank.R.string.signInButton)));
	}

	@Test
	public void hiddenCommandSetsTheServerThenSignInLoadsEverything() throws Exception {
		// Started without `MbFlow.startServer`, so the program does not yet know this URL; the
		// hidden command in the next step is what stores it.
		server = BankServer.start();
		SignIn signIn = signInScreen();
		type(signIn, hiddenCommand("SET_URL_PREFIX") + server.url(), "");
		assertEquals(server.url(), KeyValueRegistry.getInstance().get("serverurl"));
		type(signIn, "ali", "ali1234");
		Square square = MbFlow.next(MbFlow.next(signIn, Waiting.class), Square.class);
		// Six pages on the home pager once all loads are done.
		assertEquals(6, square.getPager().getAdapter().getCount());
		// Two deposits are expected for this user.
		assertEquals(2, DepositRepository.getInstance().size());
		assertTrue(CardRepository.getInstance().size() > 0);
		assertTrue(LoanCache.getInstance().getLoadCount() > 0);
		assertTrue(PaymentServiceCache.getInstance().getLoadCount() > 0);
	}

	@Test
	public void hiddenCommandsShowAndRestoreTheServer() throws Exception {
		SignIn signIn = signInScreen();
		// A URL that does not start with http is given after the prefix, and the test expects the
		// toast text from resource `jw` in reply.
		type(signIn, hiddenCommand("SET_URL_PREFIX") + "ftp://nowhere", "");
		assertEquals(signIn.getString(ResourceIds3.jw), toast());
		// Written straight into the registry so the SHOW_URL reply has a known ending to check.
		KeyValueRegistry.getInstance().put("serverurl", "http://127.0.0.1:9/x");
		type(signIn, hiddenCommand("SHOW_URL"), "");
		assertTrue(toast().endsWith("http://127.0.0.1:9/x"));
		type(signIn, hiddenCommand("RESTORE_URL"), "");
		// After RESTORE_URL, the setting holds the program's built-in string resource `nh`.
		assertEquals(signIn.getString(ResourceIds3.nh), KeyValueRegistry.getInstance().get("serverurl"));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndEmptyUsernameIsRefused() throws Exception {
		server = MbFlow.startServer();
		SignIn signIn = signInScreen();
		// With both fields still empty, `validate` must refuse.
		assertFalse(signIn.validate());
		type(signIn, "ali", "wrong");
		// The refusal arrives from a worker thread, so the dialog is polled for up to 100 idle
		// rounds before the assertion.
		MbFlow.idle();
		for (int i = 0; i < 100 && !MbFlow.shownDialog().contains(signIn.getString(ResourceIds3.signInFailed)); i++)
			MbFlow.idle();
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(signIn.getString(ResourceIds3.signInFailed)));
		// the bank's refusal code is told in words
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(MbFlow.errorText(signIn, "signin|password")));
		// after the language toggle the refusal is wholly in the new language
		signIn.findViewById(ViewIds.cA).performClick();
		// Looked up through `page` so the button is found on whichever page holds it after the
		// toggle.
		page(signIn, ViewIds.aP).performClick();
		// All three parts are read after the toggle, so they match the dialog only if the whole
		// refusal was rebuilt in the new language, separator included.
		String refusal = MbFlow.plain(signIn.getString(ResourceIds3.signInFailed) + "\n" + signIn.getString(ResourceIds3.errorSeparator)
				+ "\n" + MbFlow.errorText(signIn, "signin|password"));
		MbFlow.await(() -> MbFlow.shownDialog().contains(refusal));
	}

	@Test
	public void settingsPageRemembersTheUsernameAndKeepsTheRightToLeftOptions() throws Exception {
		server = MbFlow.startServer();
		SignIn signIn = signInScreen();
		((CheckBox) page(signIn, ViewIds.bH)).setChecked(true);
		((CheckBox) page(signIn, ViewIds.bF)).setChecked(true);
		((CheckBox) page(signIn, ViewIds.bD)).setChecked(false);
		// Cleared so the connection type asserted next can only come from the picker click.
		KeyValueRegistry.getInstance().put("connectiontype", "");
		((android.view.ViewGroup) page(signIn, com.telvavex.ResourceIds.pickerContainer)).getChildAt(0).performClick();
		assertEquals("Internet", AppSettings.getConnectionType());
		assertTrue(AppSettings.isAlphanumericPhraseReversed());
		assertFalse(AppSettings.isAlwaysApplyGravityInRightToLeft());
		type(signIn, "ali", "ali1234");
		MbFlow.next(MbFlow.next(signIn, Waiting.class), Square.class);
		// Logging out makes the new Splash go to SignIn instead of back to the home screen.
		SessionManager.logout();
		// The remembered username fills the field of the new sign-in screen.
		assertEquals("ali", ((TextEdit) signInScreen().findViewById(ViewIds.fq)).getText2());
	}

	/** The intent that signing in starts the loading screen with, before that screen is built. */
	private static android.content.Intent loadingScreenIntent(SignIn signIn) throws InterruptedException {
		// Keeps idling until SignIn has started an activity. It returns only the intent and builds
		// nothing, so a test can change conditions before the loading screen exists.
		android.content.Intent intent = null;
		while (intent == null) {
			MbFlow.idle();
			intent = shadowOf(signIn).getNextStartedActivity();
		}
		return intent;
	}

	@Test
	public void loadFailureShowsTheError() throws Exception {
		server = MbFlow.startServer();
		SignIn signIn = signInScreen();
		type(signIn, "ali", "ali1234");
		Waiting waiting;
		android.content.Intent intent = loadingScreenIntent(signIn);
		// Stopped before Waiting is built, so every load it starts fails.
		server.stop();
		// Nulled so tearDown does not stop the server a second time.
		server = null;
		waiting = Robolectric.buildActivity(Waiting.class, intent).setup().get();
		for (int i = 0; i < 100 && !MbFlow.shownDialog().contains(waiting.getString(ResourceIds3.loadingFailed)); i++)
			MbFlow.idle();
		assertTrue(MbFlow.shownDialog(), MbFlow.shownDialog().contains(waiting.getString(ResourceIds3.loadingFailed)));
		// A failed load must not move on to the home screen.
		assertNull(shadowOf(waiting).getNextStartedActivity());
		waiting.findViewById(ViewIds.waitingButton).performClick();
		assertTrue(MbFlow.shownDialog().contains(waiting.getString(ResourceIds3.cJ)));
	}

	@Test
	public void leavingTheLoadingScreenBeforeTheListsArriveOpensNoHomeScreen() throws Exception {
		server = MbFlow.startServer();
		SignIn signIn = signInScreen();
		type(signIn, "ali", "ali1234");
		android.content.Intent intent = loadingScreenIntent(signIn);
		org.robolectric.android.controller.ActivityController<Waiting> loading = Robolectric.buildActivity(Waiting.class, intent).setup();
		// the loads have started; their answers wait for the main thread
		for (int i = 0; i < 500 && PaymentServiceCache.getInstance().countObservers() == 0; i++)
			Thread.sleep(10);
		loading.get().onBackPressed();
		// The screen is destroyed while the load answers are still queued for the main thread.
		loading.pause().stop().destroy();
		// The answers are let in after destruction; the assertion that follows checks that their
		// arrival started no screen.
		MbFlow.await(() -> PaymentServiceCache.getInstance().getLoadCount() > 0);
		assertNull(shadowOf(loading.get()).getNextStartedActivity());
	}

	@Test
	public void homeMenusOpenTheirScreensAndALiveSessionReturnsToTheLast() throws Exception {
		server = MbFlow.startServer();
		Square square = MbFlow.signIn("ali", "ali1234");
		// Each row pairs a view id on the home pages with the screen class its click must start.
		Object[][] menu = { { ViewIds.bA, TransferOn.class }, { ViewIds.bj, InfoDesk.class },
				{ ViewIds.bi, TransactionList.class }, { ViewIds.aV, BillPaymentView.class },
				{ ViewIds.br, PaymentCommandView.class }, { ViewIds.by, ShopingList.class },
				{ ViewIds.cL, Settings.class } };
		for (Object[] item : menu) {
			page(square, (Integer) item[0]).performClick();
			MbFlow.idle();
			// `getNextStartedActivity` consumes the intent, so each round checks only the intent
			// started by its own click.
			assertEquals(((Class<?>) item[1]).getName(), shadowOf(square).getNextStartedActivity().getComponent().getClassName());
		}
		page(square, ViewIds.bx).performClick();
		// Clicking `bx` must also start Settings, which `MbFlow.next` builds, making it the last
		// screen shown.
		MbFlow.next(square, Settings.class);
		// the last screen shown was Settings: a new start with the session alive goes back there
		MbFlow.next(Robolectric.buildActivity(Splash.class).setup().get(), Settings.class);
	}

	@Test
	public void headerLongPressOpensTheInfoDialogAndATapClosesIt() throws Exception {
		// Runs without a server; only local views are used.
		signInScreen().findViewById(ResourceIds.homeButton).performLongClick();
		android.app.Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		info.findViewById(ViewIds.i).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void languageToggleSwitchesAndKeepsWhatWasTyped() throws Exception {
		SignIn signIn = signInScreen();
		// The start language depends on the saved setting, so the expected pair of labels is
		// ordered from it.
		Language before = AppSettings.getLanguage();
		// the sign-in button in Persian (mb's first language, values-fr) and in English
		String[] signInButton = before == Language.Persian ? new String[] {"ورود", "Sign in"} : new String[] {"Sign in", "ورود"};
		// The label in the language before the toggle.
		assertEquals(signInButton[0], MbFlow.plain(((android.widget.TextView) page(signIn, ViewIds.aP)).getText()));
		((TextEdit) signIn.findViewById(ViewIds.fq)).setTextValue("ali");
		signIn.findViewById(ViewIds.cA).performClick();
		assertFalse(before == AppSettings.getLanguage());
		// Read through `page` after the toggle; the typed name must survive the switch.
		assertEquals("ali", ((TextEdit) page(signIn, ViewIds.fq)).getText2());
		assertEquals(signInButton[1], MbFlow.plain(((android.widget.TextView) page(signIn, ViewIds.aP)).getText()));
	}

	@Test
	public void helpShowsThePageOfTheShownScreen() throws Exception {
		server = MbFlow.startServer();
		Square square = MbFlow.signIn("ali", "ali1234");
		// Opens a dialog whose WebView gets the help HTML.
		square.findViewById(ResourceIds.errorButton).performClick();
		WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(ViewIds.webView);
		// Reads the data last passed to `loadDataWithBaseURL` on that WebView.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("home screen"));
	}

	@Test
	public void exitAsksThenSignsOutAndTheNextUserSeesOnlyTheirLists() throws Exception {
		server = MbFlow.startServer();
		// sara signed in last; ali, the user of this class's other tests, comes next
		AppSettings.setUsername("sara");
		Square square = MbFlow.signIn("sara", "Sara#5678");
		square.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(MbFlow.shownDialog().contains(square.getString(ResourceIds3.exitConfirm)));
		// Confirming the exit question signs out and returns to SignIn.
		ShadowDialog.getLatestDialog().findViewById(com.telvavex.ResourceIds.dialog_ok_button).performClick();
		SignIn signIn = MbFlow.next(square, SignIn.class);
		assertFalse(SessionManager.isLoggedIn());
		type(signIn, "ali", "ali1234");
		MbFlow.await(() -> MbFlow.shownDialog().contains(signIn.getString(ResourceIds3.usernameChangedWarning)));
		// Accepting the warning lets the sign-in go on to loading.
		ShadowDialog.getLatestDialog().findViewById(com.telvavex.ResourceIds.dialog_ok_button).performClick();
		MbFlow.next(MbFlow.next(signIn, Waiting.class), Square.class);
		StringBuilder lists = new StringBuilder();
		// Deposit numbers come first, then card numbers, each followed by a space, so the string
		// ends with a space. Only ali's two deposits and two cards may be listed.
		for (Object deposit : DepositRepository.getInstance().getRecords())
			lists.append(((app.payment.Account) deposit).getNumber()).append(' ');
		for (Object card : CardRepository.getInstance().getRecords())
			lists.append(((app.payment.Account3) card).getNumber()).append(' ');
		assertEquals("0201-810-3452871-01 0201-700-1122334-01 9999011000001231 9999011000004565 ", lists.toString());
	}

	@Test
	public void expiredSessionReturnsToSignIn() throws Exception {
		server = MbFlow.startServer();
		Square square = MbFlow.signIn("ali", "ali1234");
		// Dropping every session on the server makes the program's next request fail as expired.
		server.bank().sessions.clear();
		// This click must lead back to SignIn.
		page(square, ViewIds.cJ).performClick();
		MbFlow.next(square, SignIn.class);
	}
}
