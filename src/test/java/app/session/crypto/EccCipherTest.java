/*
 * Checks both directions of EccCipher with a fresh key pair on the cipher's own curve. A client
 * built from the server's public point encrypts a login line. A server-side peer, rebuilt from the
 * private scalar and the client's session key, decodes that line. The peer's encoded reply then
 * decodes back on the client.
 */
package app.session.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class EccCipherTest {

    @Test
    public void serverPeerDecryptsLoginAndClientReadsReply() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(EccCipher.domain(), new SecureRandom()));
        AsymmetricCipherKeyPair server = generator.generateKeyPair();
        // create takes the public point in uncompressed encoding, the form getEncoded(false)
        // yields.
        byte[] asset = ((ECPublicKeyParameters) server.getPublic()).getQ().getEncoded(false);

        EccCipher client = EccCipher.create(asset);
        String plain = "0 0 login user pass US";
        String body = "LogOn" + client.getSessionKey() + " " + client.encrypt(plain);

        // Five is the length of LogOn, and the session key runs from there to the first space, so
        // the key itself must hold no space.
        String key = body.substring(5, body.indexOf(' '));
        String cipherText = body.substring(body.indexOf(' ') + 1);
        assertNotEquals(plain, cipherText);
        EccCipher peer = EccCipher.forServer(((ECPrivateKeyParameters) server.getPrivate()).getD(), key);
        assertEquals(plain, new String(peer.decode(cipherText), StandardCharsets.UTF_8));

        byte[] reply = {0, 2, 0, 29, 1, -128, 127};
        assertArrayEquals(reply, client.decode(peer.encode(reply)));
    }
}
