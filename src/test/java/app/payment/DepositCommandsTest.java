/*
 * Robolectric tests against a BankServer started locally for each test. Before each test the store
 * is opened, the static EccCipher instance is cleared and a test user logs in. Each test then asks
 * deposits for data and waits on a shared events string that observers and listeners append words
 * to. After each test the session is logged out and the server is stopped.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.bank.request.SessionError;
import app.bank.request.SessionListener;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.ExceptionEvent;

import bankserver.BankServer;

import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A deposit's balance and statement, asked by the deposit itself through the signed-in session of
 * the stand-in bank server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DepositCommandsTest {
    private BankServer server;
    private final StringBuilder events = new StringBuilder();

    private void waitFor(String what) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, running the main looper each round so
        // work posted to it gets done; the assertion below then fails with the events seen so far
        // as its message.
        for (int i = 0; i < 200 && events.indexOf(what) < 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(events.toString(), events.indexOf(what) >= 0);
    }

    @Before
    public void signIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(context, context.getDatabasePath("gartavex.db").getParent() + "/", false);
        server = BankServer.start();
        // the cipher of the shipped server key, not one another test put in place
        java.lang.reflect.Field cipher = app.session.crypto.EccCipher.class.getDeclaredField("instance");
        cipher.setAccessible(true);
        cipher.set(null, null);
        SessionManager.login(server.url(), "ali", "ali1234", new SessionListener() {
            public void onLoggedIn() { events.append("in "); }
            public void onError(SessionError error) { events.append("error "); }
            public void onSessionExpired() { }
        }, new Hashtable());
        // Every test starts signed in; a login error appends "error ", and this wait then fails at
        // its timeout.
        waitFor("in ");
    }

    @After
    public void stop() {
        SessionManager.logout();
        server.stop();
    }

    private Account deposit(String number) {
        Account deposit = Account.create(number, ProfileOrigin.Client);
        // Each update from the deposit appends one word, "failed" for an ExceptionEvent and "done"
        // otherwise, so tests tell outcomes apart by the words and their count.
        deposit.addObserver(new Observer() {
            public void update(Observable o, Object event) {
                events.append(event instanceof ExceptionEvent ? "failed " : "done ");
            }
        });
        return deposit;
    }

    @Test
    public void balanceAndStatementComeFromTheBank() throws Exception {
        Account deposit = deposit("0201-700-1122334-01");
        deposit.subscribe("Balance", null);
        waitFor("done ");
        assertEquals(235000000, deposit.getWithdrawable().intValue());

        Account salary = deposit("0201-810-3452871-01");
        salary.subscribe("Statement", null);
        // The events string is shared by both deposits, so the second completion is awaited as
        // "done done ".
        waitFor("done done ");
        boolean bill = false;
        // Scans every stored statement record for a change of -2300000; one match is enough.
        for (Object line : StatementStore.getInstance().getRecords()) {
            bill |= ((Statement) line).getChangeAmount().intValue() == -2300000;
        }
        assertTrue(bill);
    }

    @Test
    public void anotherUsersDepositIsRefused() throws Exception {
        // Only a failure is awaited, because the test passes this deposit as another user's.
        deposit("0201-810-9988776-02").subscribe("Balance", null);
        waitFor("failed ");
    }

    @Test
    public void aRequestThatCouldNotBeBuiltFailsAndTheNextIsStillAnswered() throws Exception {
        // The queued exchange has a null request; its onError appends "not built ", and the
        // balance request queued after it must still complete.
        SessionManager.getInstance().enqueueRequest(new app.bank.request.PendingExchange(new app.bank.request.ExchangeCallback() {
            public void onResult(app.bank.request.ExchangeResult result) { events.append("answered "); }
            public void onError(app.bank.request.ExchangeError error) { events.append("not built "); }
        }, null)); // what RequestFactory gives when it can not build one
        deposit("0201-700-1122334-01").subscribe("Balance", null);
        // Both words must appear in this order, so the failure is reported before the next request
        // completes.
        waitFor("not built done ");
    }
}
