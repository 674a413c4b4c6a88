/*
 * Checks the cp and CHANGEUSERNAME commands end to end. Each test signs in as ali, sends the
 * command under the returned session id, then signs in again to see the stored credentials change.
 * A new BankServer starts before each test and stops after it. The tests depend on each start
 * holding the same accounts, since one test changes the password that the other still signs in
 * with.
 */
package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.crypto.EccCipher;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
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

/** The settings screen's credential commands (cp, CHANGEUSERNAME) against the stand-in server. */
public class CredentialCommandsTest {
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

    /**
     * Encrypts the prefixed line, decodes the reply, drops its first byte and reads the rest with
     * the mobilebank serializer.
     */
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

    private GeneralDto login(String user, String password) throws IOException {
        return send("LogOn" + client.getSessionKey(), "1 0 login " + user + " " + password + " OtpSync<null US");
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndThenSignsIn() throws IOException {
        String session = ((LoginDto) login("ali", "ali1234")).getSessionId();
        // cp takes the old password, then the new one. A wrong old password is refused with
        // invalidCredential and leaves the password as it was, which the next cp with ali1234
        // relies on.
        GeneralDto wrong = send(session, "2 0 cp nope ali5678 L=en");
        assertFalse(wrong.getSuccess());
        assertEquals("invalidCredential", wrong.getErrorCode());
        assertTrue(send(session, "3 0 cp ali1234 ali5678 L=en").getSuccess());
        assertFalse(login("ali", "ali1234").getSuccess());
        assertTrue(login("ali", "ali5678").getSuccess());
    }

    @Test
    public void usernameChangeRenamesTheUser() throws IOException {
        String session = ((LoginDto) login("ali", "ali1234")).getSessionId();
        // Renaming to sara, a user who signs in elsewhere in these tests, is refused; a free name
        // succeeds, and the unchanged password then works under the new name.
        assertFalse(send(session, "2 0 CHANGEUSERNAME ali sara L=en").getSuccess());
        assertTrue(send(session, "3 0 CHANGEUSERNAME ali ali2 L=en").getSuccess());
        assertTrue(login("ali2", "ali1234").getSuccess());
    }
}
