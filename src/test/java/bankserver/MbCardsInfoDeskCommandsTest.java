/*
 * Sends card and information-desk commands as the mb program words them: no OtpSync field at
 * login, and L=Language or L=LANGUAGE suffixes. Replies are read with DataReader and DtoFactory
 * into the com.ixnolin.banking DTOs. send numbers each line itself from seq, so callers pass only
 * the command. setUp signs in as ali before each test.
 */
package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.crypto.EccCipher;

import com.ixnolin.banking.client.protocol.io.DataReader;
import com.ixnolin.banking.client.protocol.io.DtoFactory;
import com.ixnolin.banking.dto.CardStatements;
import com.ixnolin.banking.dto.CurrencyRates;
import com.ixnolin.banking.dto.DepositInterestsDto;
import com.ixnolin.banking.dto.GeneralDto;
import com.ixnolin.banking.dto.IbanDto;
import com.ixnolin.banking.dto.LoginDto;
import com.ixnolin.banking.dto.BranchesDto;
import com.ixnolin.banking.dto.CardBalanceDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The mb card and information-desk commands, sent as the mb program words them and read back with
 * its own decoder.
 */
public class MbCardsInfoDeskCommandsTest {
    /**
     * The card number and the two further fields that every card command repeats after the PIN.
     */
    private static final String CARD = "9999011000001231 123 2912";
    private BankServer server;
    private EccCipher client;
    private String session;
    /**
     * JUnit builds a new instance for each test, so numbering restarts at 1 with the setUp login
     * and rises by one per request.
     */
    private int seq = 1;

    @Before
    public void setUp() throws IOException {
        server = BankServer.start();
        client = EccCipher.create(Files.readAllBytes(Paths.get("src/main/assets/key.ecc.secret")));
        session = ((LoginDto) send("LogOn" + client.getSessionKey(), "login ali ali1234 US")).getSessionId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GeneralDto send(String prefix, String command) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write((prefix + " " + client.encrypt(seq++ + " 0 " + command)).getBytes(StandardCharsets.ISO_8859_1));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1).trim();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(client.decode(body)));
        in.readByte();
        return (GeneralDto) DataReader.read(in, new DtoFactory());
    }

    @Test
    public void cardBalanceStatementPinChangeAndBlock() throws IOException {
        // cc changes the PIN from 1234 to 8765, so cb with 1234 then fails; after ht blocks the
        // card, cb fails even with 8765.
        assertEquals(97700000d, ((CardBalanceDto) send(session, "cb 1234 " + CARD + " L=Language")).getAvailableBalance(), 0);
        assertTrue(((CardStatements) send(session, "cs 1234 " + CARD + " L=Language")).getCardStatements().length > 0);
        assertTrue(send(session, "cc 1234 " + CARD + " 8765 L=Language").getSuccess());
        assertFalse(send(session, "cb 1234 " + CARD + " L=Language").getSuccess());
        assertTrue(send(session, "ht 8765 " + CARD + " L=Language").getSuccess());
        assertFalse(send(session, "cb 8765 " + CARD + " L=Language").getSuccess());
    }

    @Test
    public void ratesBranchesAndIbanLookup() throws IOException {
        // U ALL returns currency rates, R 0 deposit interest rates, and A the branches, either all
        // or those matching isfahan. gi looks up the IBAN of a deposit that is not ali's own and
        // refuses an unknown number.
        assertEquals("USD", ((CurrencyRates) send(session, "U ALL L=Language")).getCurrencyRates()[0].getCode());
        assertEquals(18.5, ((DepositInterestsDto) send(session, "R 0 L=Language")).getDepositInterests()[1].getRate(), 0);
        assertEquals(4, ((BranchesDto) send(session, "A all L=Language")).getBranches().length);
        assertEquals("Isfahan Main", ((BranchesDto) send(session, "A isfahan L=Language")).getBranches()[0].getName());
        assertEquals("IR430990000201810998877602", ((IbanDto) send(session, "gi 0201-810-9988776-02 L=LANGUAGE")).getIbanNumber());
        assertFalse(send(session, "gi 0000-000-0000000-00 L=LANGUAGE").getSuccess());
    }
}
