/*
 * Robolectric tests that drive model objects to queue requests on SessionManager, then decode the
 * last queued body the way the server would. Before each test a fresh EC key pair plays the
 * server's side, a client EccCipher built on its public point is planted in EccCipher's static
 * instance by reflection, and a new SessionManager with user S1 is installed. After each test the
 * queue is cleared, the planted cipher is removed and the session is logged out.
 */
package app.bank.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.payment.Account;
import app.payment.Account3;
import app.payment.BillPayment;
import app.payment.BillPaymentListener;
import app.payment.PaymentListener;
import app.payment.ProfileOrigin;
import app.payment.TransactionType;
import app.payment.TransferRequest;
import app.registry.database.DatabaseManager;
import app.session.crypto.EccCipher;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What the model queues on the session, read back as the server would: the body after the session
 * id, decrypted with the server's side of the key agreement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CardAndTransferCommandsTest {

    private EccCipher client;
    private AsymmetricCipherKeyPair server;

    @Before
    public void signedIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.init(context, context.getDatabasePath("gartavex.db").getParent() + "/", false);
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        // The keys are drawn on EccCipher's own curve domain, so the client cipher can agree a key
        // with them.
        generator.init(new ECKeyGenerationParameters(EccCipher.domain(), new SecureRandom()));
        server = generator.generateKeyPair();
        // getEncoded(false) gives the uncompressed encoding of the server's public point.
        client = EccCipher.create(((ECPublicKeyParameters) server.getPublic()).getQ().getEncoded(false));
        Field instance = EccCipher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaces the static cipher, so requests built during the test are encrypted to this key
        // pair.
        instance.set(null, client);
        SessionManager.instance = new SessionManager((byte) 0);
        // lastSent expects this name in front of the first space of every body.
        SessionManager.instance.username = "S1";
    }

    @After
    public void stopWorker() throws Exception {
        // Drops any requests this test left queued.
        SessionManager.instance.requestQueue.clear();
        // the planted test key must not outlive this class: later tests talk to the real server key
        Field instance = EccCipher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionManager.logout();
    }

    private String[] lastSent() {
        // toArray copies the queue in its iteration order; the last element is taken as the
        // request just queued.
        Object[] queued = SessionManager.instance.requestQueue.toArray();
        String body = ((PendingExchange) queued[queued.length - 1]).getRequest().getText();
        // The body is the user name, a space, then the encrypted payload; this checks the prefix.
        assertEquals("S1", body.substring(0, body.indexOf(' ')));
        // Builds the server's side from the server's private scalar and the client's session key,
        // so decode reverses what the client cipher encoded.
        EccCipher peer = EccCipher.forServer(((ECPrivateKeyParameters) server.getPrivate()).getD(), client.getSessionKey());
        // The decoded text is split on single spaces, and the tests read fields by index: in the
        // card test, index 2 is the command and index 4 the card number.
        return new String(peer.decode(body.substring(body.indexOf(' ') + 1)), StandardCharsets.UTF_8).split(" ");
    }

    private static Account3 card(String pan) {
        // Every card gets the same note, prefix and suffix; only the number differs between calls.
        Account3 card = Account3.create(pan, ProfileOrigin.Client);
        card.setNote("1234");
        card.setPrefix("567");
        card.setSuffix("0312");
        return card;
    }

    @Test
    public void cardBalanceAndStatementAreAskedWithCardCommands() {
        // "Balance" queues a "cb" command and "Statement" a "cs" command, and each carries the
        // card number at index 4.
        card("6037000011112222").loadData("Balance");
        String[] balance = lastSent();
        assertEquals("cb", balance[2]);
        assertEquals("6037000011112222", balance[4]);

        card("6037000033334444").loadData("Statement");
        String[] statement = lastSent();
        assertEquals("cs", statement[2]);
        assertEquals("6037000033334444", statement[4]);
    }

    @Test
    public void achTransferIsSentThenConfirmedFromItsJson() throws Exception {
        final StringBuilder events = new StringBuilder();
        PaymentListener listener = new PaymentListener() {
            public void onPaymentStarted() { events.append("sent "); }
            public void onPaymentSucceeded(TransferRequest transaction) { }
            public void onPaymentFailed(Exception exception) { }
            public void onTransferStarted() { events.append("confirming"); }
            public void onTransferSucceeded(TransferRequest transaction) { }
            public void onTransferFailed(Exception exception) { }
        };
        TransferRequest transfer = new TransferRequest(TransactionType.TransferACH, listener);
        transfer.setSource(Account.create("100-1", ProfileOrigin.Client));
        transfer.setDestination(Account.create("IR0012", ProfileOrigin.Client));
        transfer.setAmount(new BigDecimal(2500));
        // The space inside the Name value comes out as backslash-1 in the command, so the name
        // stays a single space-separated field.
        transfer.setDetails(new JSONObject().put("Name", "Sara Karimi").put("IBAN", "IR0012"));
        transfer.submit(null);
        String[] command = lastSent();
        // Fields 2 to 6: command name, amount 2500, IBAN, the escaped name, source deposit.
        assertEquals("achTransfer 2500 IR0012 Sara\\1Karimi 100-1",
                String.join(" ", java.util.Arrays.copyOfRange(command, 2, 7)));

        // Rebuilds the request from the first one's JSON plus RequestTag 77 and executes it; this
        // queues the confirm command "tar" with the tag at index 3.
        new TransferRequest(transfer.toJson().put("RequestTag", "77"), listener).execute();
        String[] confirm = lastSent();
        assertEquals("tar", confirm[2]);
        assertEquals("77", confirm[3]);
        // The shared listener saw onPaymentStarted on submit and onTransferStarted on execute, in
        // that order.
        assertEquals("sent confirming", events.toString());
    }

    @Test
    public void billIsAskedFromTheDepositByBillAndPaymentId() {
        BillPaymentListener listener = new BillPaymentListener() {
            public void onInsertDone() { }
            public void onInsertFailed(Exception exception) { }
            public void onInserted(BillPayment billPayment) { }
            public void onUpdateDone() { }
            public void onUpdateFailed(Exception exception) { }
            public void onUpdated(BillPayment billPayment) { }
        };
        // The second constructor argument comes before the first in the command: DBP,
        // 1234567890123, 45600160, then the deposit number.
        new BillPayment("45600160", "1234567890123", listener).payWithDeposit(Account.create("100-1", ProfileOrigin.Client));
        String[] command = lastSent();
        assertEquals("DBP 1234567890123 45600160 100-1", String.join(" ", java.util.Arrays.copyOfRange(command, 2, 6)));
    }
}
