/*
 * Drives an in-process BankServer over HTTP. Each request is a prefix, a space and text encrypted
 * by an EccCipher built from the key asset. Each reply is decoded, its first byte is dropped, and
 * the rest is read as a DTO: with Serializer for the mobilebank types, with DataReader for the mb
 * types. The prefix is LogOn or sessn plus the cipher's session key when opening a session, and
 * afterwards the session id the server returned. A new server starts before every test and stops
 * after it.
 */
package bankserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.session.crypto.EccCipher;

import com.ixnolin.banking.client.protocol.io.DataReader;
import com.ixnolin.banking.client.protocol.io.DtoFactory;
import com.ixnolin.ebank.mobilebanking.api.dto.AppConfigDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ContactAndInfoFullDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoansDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoginDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServicesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.SessionDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupListDto;
import com.ixnolin.ebank.mobilebanking.api.serialize.ArraySerialClassFinder;
import com.ixnolin.ebank.mobilebanking.api.serialize.Serializer;
import com.ixnolin.escape.ParamEscaper;

import net.gartavex.exchange.LogConfigService.api.LogConfigApi;
import net.gartavex.exchange.LogConfigService.dto.LogConfigRequestDto;
import net.gartavex.exchange.LogConfigService.dto.LogConfigResponseDto;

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
import java.util.Arrays;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The stand-in bank server in-process, with the app's own cipher (over the shipped asset
 * key.ecc.secret) and serializer as its client. SignInTest signs in through the programs' own
 * session classes.
 */
public class BankServerTest {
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
     * The body is written and read as ISO-8859-1, which maps each byte to exactly one character,
     * so the encrypted text passes unchanged; trim removes surrounding whitespace before decoding.
     */
    private String post(String url, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.ISO_8859_1));
        }
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1).trim();
    }

    /**
     * Decodes the reply and reads away its first byte, leaving the stream at the DTO that
     * Serializer or DataReader then reads.
     */
    private DataInputStream reply(String prefix, String plain) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                client.decode(post(server.url(), prefix + " " + client.encrypt(plain)))));
        in.readByte();
        return in;
    }

    /**
     * Reads with the mobilebank serializer; callers cast the GeneralDto to the type their command
     * answers with.
     */
    private GeneralDto send(String prefix, String plain) throws IOException {
        return (GeneralDto) Serializer.deserialize(reply(prefix, plain), new ArraySerialClassFinder());
    }

    @Test
    public void signInWithEscapedPasswordThenLoadDeposits() throws IOException {
        // The password contains #, so it goes through ParamEscaper before joining the
        // space-separated line; the mobilebank login line carries an OtpSync<null field before US,
        // which mb's login line leaves out.
        LoginDto login = (LoginDto) send("LogOn" + client.getSessionKey(),
                "1 0 login sara " + ParamEscaper.escape("Sara#5678") + " OtpSync<null US");
        assertTrue(login.getSuccess());
        assertEquals("Sara Karimi", login.getPersianName());

        DepositsDto deposits = (DepositsDto) send(login.getSessionId(), "2 0 acc L=en");
        assertTrue(deposits.getSuccess());
        assertEquals(2, deposits.getDeposits().length);
        assertEquals("IR430990000201810998877602", deposits.getDeposits()[0].getIbanNumber());
    }

    @Test
    public void firstLoadOfBothProgramsDecodes() throws IOException {
        String mobilebank = ((LoginDto) send("LogOn" + client.getSessionKey(), "1 0 login ali ali1234 OtpSync<null US")).getSessionId();
        AppConfigDto config = (AppConfigDto) send(mobilebank, "2 0 APPCONFIG L=en");
        assertTrue(Arrays.asList(config.getEnableServiceNames()).containsAll(Arrays.asList("ACC", "LC", "LI", "PAYMENTSERVICES")));
        assertEquals(2, ((CardsDto) send(mobilebank, "3 0 lc all L=en")).getCards().length);
        assertTrue(((LoansDto) send(mobilebank, "4 0 li L=en")).getLoans()[0].isPayable());
        assertEquals("car", ((PaymentServicesDto) send(mobilebank, "5 0 PAYMENTSERVICES")).getPaymentServices()[1].getChildGroups()[0].getId());
        assertEquals("0935", ((TopupListDto) send(mobilebank, "6 0 GETTOPUP L=en")).getTopupInfoDtos()[1].getOperatorsPrefix()[0]);
        ContactAndInfoFullDto contacts = (ContactAndInfoFullDto) send(mobilebank, "7 0 CONTACTINFOFULL null L=en");
        assertEquals("Sara", contacts.getContactAndInfos()[0].getName());
        // Sending back the hash from the previous CONTACTINFOFULL reply in place of null returns
        // no contacts, as the test expects for an unchanged list.
        assertEquals(0, ((ContactAndInfoFullDto) send(mobilebank, "8 0 CONTACTINFOFULL " + contacts.getHash() + " L=en")).getContactAndInfos().length);

        // mb signs in again with the same session key but reads replies with DataReader and
        // DtoFactory into the com.ixnolin.banking DTOs; its commands keep the literal L=Language
        // token.
        String mb = ((com.ixnolin.banking.dto.LoginDto) DataReader.read(reply("LogOn" + client.getSessionKey(), "9 0 login ali ali1234 US"), new DtoFactory())).getSessionId();
        for (String command : new String[]{"acc L=Language", "lc L=Language", "li L=Language", "PAYMENTSERVICES"}) {
            assertTrue(command, ((com.ixnolin.banking.dto.GeneralDto) DataReader.read(reply(mb, "10 0 " + command), new DtoFactory())).getSuccess());
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsErrorCode() throws IOException {
        com.ixnolin.banking.dto.GeneralDto refused = (com.ixnolin.banking.dto.GeneralDto) DataReader.read(
                reply("LogOn" + client.getSessionKey(), "1 0 login ali wrong US"), new DtoFactory());
        assertFalse(refused.getSuccess());
        // A wrong password comes back as an ordinary encrypted DTO with success false and this
        // code, not as an HTTP failure.
        assertEquals("general_authenticateCheckFailed", refused.getErrorCode());
    }

    @Test
    public void unknownSessionExpires() throws IOException {
        // An unknown session id gets a plain-text answer, so the raw post result is compared
        // rather than decoded.
        assertEquals("error=sessionExpire", post(server.url(), "nosuchsession " + client.encrypt("1 0 acc L=en")));
    }

    @Test
    public void cardOnlySessionFindsACardButNoDeposits() throws IOException {
        // The sessn prefix opens a session without a user sign-in; it can list a card named by
        // number, but acc is refused with permission.
        SessionDto session = (SessionDto) send("sessn" + client.getSessionKey(), "1 0 session");
        assertTrue(session.getSuccess());

        CardsDto cards = (CardsDto) send(session.getSessionId(), "2 0 lc all 9999011000001231 L=en");
        assertEquals("9999011000001231", cards.getCards()[0].getCardNumber());
        GeneralDto deposits = send(session.getSessionId(), "3 0 acc L=en");
        assertFalse(deposits.getSuccess());
        assertEquals("permission", deposits.getErrorCode());
    }

    @Test
    public void logConfigSideChannelAnswers() throws IOException {
        // The log-config service sits under logConfigServer/ on the same server and speaks JSON,
        // hence Retrofit with Gson instead of the cipher.
        LogConfigApi api = new Retrofit.Builder().baseUrl(server.url() + "logConfigServer/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(LogConfigApi.class);
        LogConfigResponseDto config = api.RetrieveLogConfig(new LogConfigRequestDto()).execute().body();
        assertEquals("INFO", config.getLogLevel());
    }
}
