/*
 * Signs in through each program's own session class rather than raw requests, after opening that
 * program's database under Robolectric. mb uses the static SessionManager with a SessionListener;
 * mobilebank uses the static Session.open with a SessionEventHandler. Callbacks store an outcome
 * string in an AtomicReference, and the test waits with MbFlow.await until one is set before
 * loading repositories. tearDown logs out both session classes before stopping the server, so
 * static session state does not reach the next test.
 */
package bankserver;

import static com.ixnolin.mb.MbFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.bank.request.SessionError;
import app.bank.request.SessionListener;
import app.bank.request.SessionManager;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.registry.database.DatabaseManager;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicReference;

import net.gartavex.data.DataContext;
import net.gartavex.exchange.Session;
import net.gartavex.exchange.SessionEventHandler;
import net.gartavex.exchange.SessionOpenFailureEventArgs;
import net.gartavex.exchange.SessionOpenSuccessEventArgs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sign-in through each generation's own session class against the stand-in bank server, and the
 * first load that follows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignInTest {
	private BankServer server;
	private final Hashtable<String, String> appInfo = new Hashtable<>();

	@Before
	public void setUp() throws Exception {
		server = BankServer.start();
		appInfo.put("Version", "1");
		appInfo.put("Bank", "test");
	}

	@After
	public void tearDown() {
		SessionManager.logout();
		Session.Shut();
		server.stop();
	}

	private AtomicReference<Object> mbLogin(String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The database directory is the parent of gartavex.db's path plus a trailing slash; init's
		// result is asserted so a failed open shows here rather than as a callback that never
		// comes.
		assertTrue(DatabaseManager.init(context, context.getDatabasePath("gartavex.db").getParent() + "/", false));
		AtomicReference<Object> outcome = new AtomicReference<>();
		SessionManager.login(server.url(), "ali", password, new SessionListener() {
			@Override
			public void onLoggedIn() {
				outcome.set("in");
			}

			@Override
			public void onError(SessionError error) {
				// On failure the error's cause carries the server's error code as its message,
				// which mbWrongPasswordReachesTheListener compares.
				outcome.set(error.getCause().getMessage());
			}

			@Override
			public void onSessionExpired() {
				outcome.set("expired");
			}
		}, appInfo);
		await(() -> outcome.get() != null);
		return outcome;
	}

	@Test
	public void mbSignsInAndLoadsDepositsAndCards() throws Exception {
		assertEquals("in", mbLogin("ali1234").get());
		DepositRepository.getInstance().reload();
		CardRepository.getInstance().reload();
		// Waits until each repository has loaded at least once before the lookups.
		await(() -> DepositRepository.getInstance().getLoadCount() > 0 && CardRepository.getInstance().getLoadCount() > 0);
		assertNotNull(DepositRepository.getInstance().findDeposit("0201-810-3452871-01"));
		assertNotNull(CardRepository.getInstance().findCard("9999011000001231"));
	}

	@Test
	public void mbWrongPasswordReachesTheListener() throws Exception {
		assertEquals("general_authenticateCheckFailed", mbLogin("wrong").get());
	}

	private AtomicReference<Object> mobilebankOpen(String password) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(DataContext.init(context, context.getDatabasePath(DataContext.DatabaseName).getParent() + "/", false, 1));
		AtomicReference<Object> outcome = new AtomicReference<>();
		// The password is passed as typed, with its #, whereas BankServerTest escapes the same
		// password itself for its raw request.
		Session.open(server.url(), "sara", password, "UsernamePassword", new SessionEventHandler() {
			@Override
			public void onSessionOpenSuccess(SessionOpenSuccessEventArgs e) {
				outcome.set("open");
			}

			@Override
			public void onSessionOpenFailure(SessionOpenFailureEventArgs e) {
				outcome.set(e.getError().getMessage());
			}

			@Override
			public void onSessionExpired() {
				outcome.set("expired");
			}
		}, appInfo, null);
		await(() -> outcome.get() != null);
		return outcome;
	}

	/** Updates a repository from the server and waits for its change notice. */
	private static <R extends java.util.Observable & net.gartavex.data.Updatable> void update(R repository) throws Exception {
		AtomicReference<Object> result = new AtomicReference<>();
		// The observer is added before update so a notice raised during the update is not missed;
		// the first notice must be a ChangeNotifyAvecSuccess.
		repository.addObserver((o, arg) -> result.set(arg));
		repository.update();
		await(() -> result.get() != null);
		assertTrue(result.get() instanceof net.gartavex.data.ChangeNotifyAvecSuccess);
	}

	@Test
	public void mobilebankSignsInAndLoadsDepositsCardsAndLoans() throws Exception {
		assertEquals("open", mobilebankOpen("Sara#5678").get());
		update(net.gartavex.objectmodel.DepositRepository.getCurrent());
		update(net.gartavex.objectmodel.CardRepository.getCurrent());
		update(net.gartavex.objectmodel.LoanRepository.getCurrent());
		// kept in their tables: read back by fresh repositories (numbers are kept without leading zeros)
		net.gartavex.objectmodel.DepositRepository.cleanCurrent();
		net.gartavex.objectmodel.CardRepository.cleanCurrent();
		net.gartavex.objectmodel.LoanRepository.cleanCurrent();
		assertNotNull(net.gartavex.objectmodel.DepositRepository.getCurrent().getFromNumber("201-810-9988776-2"));
		assertNotNull(net.gartavex.objectmodel.CardRepository.getCurrent().get("9999012000007897"));
		assertNotNull(net.gartavex.objectmodel.LoanRepository.getCurrent().get("1100-500-912-2"));
	}

	@Test
	public void mobilebankWrongPasswordIsRefused() throws Exception {
		// The mobilebank failure path reports the same server error code, through the error
		// carried by the event args.
		assertEquals("general_authenticateCheckFailed", mobilebankOpen("wrong").get());
	}
}
