/*
 * Exercises the deposit, card and loan commands as ali. setUp starts a BankServer, builds the
 * cipher from the key asset and signs in; every test then sends its lines under that session id,
 * numbered from 2. send encrypts each line, decodes the reply, drops its first byte and reads the
 * DTO with the mobilebank serializer. Two tests end by naming a deposit or loan that belongs to
 * sara and expect ali to be refused.
 */
package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.crypto.EccCipher;

import com.ixnolin.ebank.mobilebanking.api.dto.CardBalanceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositBalancesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoanDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoginDto;
import com.ixnolin.ebank.mobilebanking.api.serialize.ArraySerialClassFinder;
import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;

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
 * The deposit, card and loan commands of the stand-in server, with the app's own cipher and
 * serializer as the client.
 */
public class DepositCardLoanCommandsTest {
    private BankServer server;
    private EccCipher client;
    /**
     * Session id from the setUp login, used as the prefix of every later request.
     */
    private String session;

    @Before
    public void setUp() throws IOException {
        server = BankServer.start();
        client = EccCipher.create(Files.readAllBytes(Paths.get("src/main/assets/key.ecc.secret")));
        session = ((LoginDto) send("LogOn" + client.getSessionKey(), "1 0 login ali ali1234 OtpSync<null US")).getSessionId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GeneralDto send(String prefix, String plain) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url()).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write((prefix + " " + client.encrypt(plain)).getBytes(StandardCharsets.ISO_8859_1));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1).trim();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(client.decode(body)));
        in.readByte();
        return (GeneralDto) Serializer.deserialize(in, new ArraySerialClassFinder());
    }

    @Test
    public void depositBalanceIbanAndStatementsByDate() throws IOException {
        DepositBalancesDto balance = (DepositBalancesDto) send(session, "2 0 bo 0201-700-1122334-01 L=en");
        assertEquals(235000000.0, balance.getDepositBalances()[0].getAvailableBalance(), 0);
        assertEquals("IR290990000201810345287101", ((IbanDto) send(session, "3 0 gi 0201-810-3452871-01 L=en")).getIbanNumber());
        DepositStatementsDto all = (DepositStatementsDto) send(session, "4 0 no 100 0201-810-3452871-01 L=en");
        assertEquals(-2300000.0, all.getStatements()[0].getBalance(), 0);
        // no and md both take 100 ahead of the deposit number; md adds two days between them and
        // keeps only statements inside that range, here the single Salary entry.
        DepositStatementsDto filtered = (DepositStatementsDto) send(session, "5 0 md 100 20240401 20240421 0201-810-3452871-01 L=en");
        assertEquals(1, filtered.getStatements().length);
        assertEquals("Salary", filtered.getStatements()[0].getDescription());
        // 0201-810-9988776-02 is the deposit whose IBAN appears as the first entry of sara's
        // deposit list in BankServerTest, so ali's balance query on it fails.
        assertFalse(send(session, "6 0 bo 0201-810-9988776-02 L=en").getSuccess());
    }

    @Test
    public void changedPinProvesTheCardAndHotCardBlocksIt() throws IOException {
        // Each card command names 1234, the card number and two further fields. cc appends 8765 as
        // the new value, after which 1234 no longer passes cb. ht with 8765 then succeeds and
        // blocks the card, so cs fails even with the current value.
        assertTrue(((CardBalanceDto) send(session, "2 0 cb 1234 9999011000001231 123 2912 L=en")).getBalance() > 0);
        assertTrue(send(session, "3 0 cc 1234 9999011000001231 123 2912 8765 L=en").getSuccess());
        assertFalse(send(session, "4 0 cb 1234 9999011000001231 123 2912 L=en").getSuccess());
        assertTrue(send(session, "5 0 ht 8765 9999011000001231 123 2912 L=en").getSuccess());
        assertFalse(send(session, "6 0 cs 8765 9999011000001231 123 2912 L=en").getSuccess());
    }

    @Test
    public void loanDetailCountsPaidAndOverdueInstallments() throws IOException {
        // T takes a loan number; for this loan the paid, matured-unpaid and immature-unpaid counts
        // add up to 24, with 10 of them paid.
        LoanDto loan = (LoanDto) send(session, "2 0 T 1100-500-778-1 L=en");
        assertEquals(10, loan.getCountOfPaid());
        assertEquals(24, loan.getCountOfPaid() + loan.getCountOfMaturedUnpaid() + loan.getCountOfImmatureUnpaid());
        assertTrue(loan.getCountOfMaturedUnpaid() > 0);
        // 1100-500-912-2 is a loan that sara's session loads in SignInTest, so ali's request for
        // it is refused.
        assertFalse(send(session, "3 0 T 1100-500-912-2 L=en").getSuccess());
    }
}
