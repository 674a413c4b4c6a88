/*
 * Checks TransferConstraint against a transfer written straight into the server's bank model
 * rather than sent as a command. After signing in as ali, the test posts a 3000000 debit dated now
 * to his deposit and asks for the limits of type 48. An unknown type is then refused.
 */
package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.session.crypto.EccCipher;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoginDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TransferConstraintDto;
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
import java.util.Date;

/** The limits screens' command: what is left today shrinks by what the user sent today. */
public class TransferConstraintTest {
    private BankServer server;
    private EccCipher client;

    @Before
    public void setUp() throws IOException {
        server = BankServer.start();
        client = EccCipher.create(Files.readAllBytes(Paths.get("src/main/assets/key.ecc.secret")));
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
    public void remainingLimitCountsTodaysTransfersAndUnknownTypeIsRefused() throws IOException {
        String session = ((LoginDto) send("LogOn" + client.getSessionKey(), "1 0 login ali ali1234 OtpSync<null US")).getSessionId();
        // The debit's description names type 48, the type the query asks about, and new Date()
        // places it in both today's and this month's totals.
        server.bank().deposits.get("0201-810-3452871-01").post(-3000000, "Transfer 48 to 0201-810-9988776-02", new Date());
        TransferConstraintDto limits = (TransferConstraintDto) send(session, "2 0 TransferConstraint 48 L=en");
        assertEquals(10000d, limits.getMinTransferAmount(), 0);
        // Both remainders sit 3000000 below round limits: 1000000000 - 3000000 = 997000000 for the
        // day and 5000000000 - 3000000 = 4997000000 for the month, while the 10000 minimum stays
        // as it is.
        assertEquals(997000000d, limits.getRemainingToday(), 0);
        assertEquals(4997000000d, limits.getRemainingThisMonth(), 0);
        // Type 7 is refused, with success false.
        assertFalse(send(session, "3 0 TransferConstraint 7 L=en").getSuccess());
    }
}
