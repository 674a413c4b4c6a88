/*
 * Derives a 16-byte AES key by elliptic-curve Diffie-Hellman on P-256 and uses it to encrypt and
 * decrypt session traffic. On the client, create makes a fresh key pair, publishes its public
 * point as the Base64 session key, and agrees with the public point read from the key.ecc.secret
 * asset. forServer rebuilds the same AES key from the server's private key and that session key;
 * both sides reach the same key because the agreement is symmetric. encode and encrypt produce
 * Base64 AES-CBC ciphertext, and decode reverses it, returning null on any error.
 */
package app.session.crypto;

import android.content.Context;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.BasicAgreement;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class EccCipher extends CipherProvider {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(EccCipher.class);
    /**
     * Built on the first create(Context) call and returned by every later one, so the key pair and
     * session key stay the same across those calls.
     */
    private static EccCipher instance = null;
    /**
     * AES-128 key from agree, read by encode and decode.
     */
    private byte[] aesKey;
    /**
     * Base64 of this side's uncompressed public point on the client, or the client's value on the
     * server.
     */
    private String sessionKey;
    /**
     * The raw encoded peer point that create was given; forServer leaves it null.
     */
    private byte[] secretKey;

    private EccCipher() {
    }

    public static EccCipher create(Context context) throws IOException {
        // Only the first call reads the asset; the Context passed to later calls is not used.
        if (EccCipher.instance == null) {
            InputStream inputStream = context.getAssets().open("key.ecc.secret");
            byte[] buffer;
            try {
                // available() sizes the buffer to the whole asset. The loop reads until the buffer
                // is full or read reports no more bytes, since one read may return fewer bytes
                // than asked.
                buffer = new byte[inputStream.available()];
                int offset = 0;
                int n;
                while (offset < buffer.length && (n = inputStream.read(buffer, offset, buffer.length - offset)) > 0) {
                    offset += n;
                }
            } finally {
                inputStream.close();
            }
            EccCipher.instance = create(buffer);
        }

        return EccCipher.instance;
    }

    /**
     * NIST P-256, the curve of both sides.
     */
    public static org.bouncycastle.crypto.params.ECDomainParameters domain() {
            // EC algorithm
            org.bouncycastle.math.ec.ECCurve curve = new org.bouncycastle.math.ec.ECCurve.Fp(new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853951"),
                    new BigInteger("115792089210356248762697446949407573530086143415290314195533631308867097853948"),
                    new BigInteger("41058363725152142129326129780047268409114441015993725554835256314039467401291"));
            // generate base point from two coordinates
            ECPoint basePoint = curve.createPoint(new BigInteger("48439561293906451759052585252797914202762949526041747995844080717082404635286"),
                    new BigInteger("36134250956749795798585127919587881956611106672985015071877198253568414405109"));
            return new org.bouncycastle.crypto.params.ECDomainParameters(curve, basePoint,
                    new BigInteger("115792089210356248762697446949407573529996955224135760342422259061068512044369"));
    }

    /**
     * A client cipher: a new key pair of its own, whose public point is the session key, and the
     * AES key it agrees with the holder of the given encoded public point (asset key.ecc.secret).
     */
    public static EccCipher create(byte[] buffer) {
            EccCipher cipher = new EccCipher();
            // buffer must hold the peer point in the curve's binary encoding, not Base64;
            // decodePoint throws if it is not a valid P-256 point.
            cipher.secretKey = buffer;
            org.bouncycastle.crypto.params.ECDomainParameters domainParams = domain();
            org.bouncycastle.math.ec.ECCurve curve = domainParams.getCurve();
            // for key pair generation

            org.bouncycastle.crypto.generators.ECKeyPairGenerator keyGenerator = new org.bouncycastle.crypto.generators.ECKeyPairGenerator();
            // SecureRandom makes the key pair, and so the session key and AES key, new for each
            // created cipher.
            org.bouncycastle.crypto.params.ECKeyGenerationParameters keyGenParams = new org.bouncycastle.crypto.params.ECKeyGenerationParameters(domainParams, new SecureRandom());
            keyGenerator.init(keyGenParams);
            AsymmetricCipherKeyPair keyPair = keyGenerator.generateKeyPair();
            // get public key of our pair
            ECPublicKeyParameters ourPublicKeyElement = (ECPublicKeyParameters) keyPair.getPublic();
            // Rebuilds the public point from its normalized affine coordinates. getEncoded(false)
            // gives 65 bytes, a 0x04 prefix and two 32-byte coordinates, which Base64 turns into
            // 88 characters.
            ECPoint sharex= curve.createPoint(ourPublicKeyElement.getQ().normalize().getAffineXCoord().toBigInteger(), ourPublicKeyElement.getQ().normalize().getAffineYCoord().toBigInteger());
            byte[] ByteArrayInput = org.bouncycastle.util.encoders.Base64.encode(sharex.getEncoded(false));
            String prk = new String(ByteArrayInput);
            cipher.sessionKey = prk;

            //-------AESSecret----------
            ECPublicKeyParameters trustedCenterPublicKeyElement  = new ECPublicKeyParameters(curve.decodePoint(buffer), domainParams);
            // Pairs this side's private key with the peer point; forServer does the reverse, so
            // the same key comes out.
            cipher.aesKey = agree(keyPair.getPrivate(), trustedCenterPublicKeyElement);
            return cipher;
    }

    /**
     * The same cipher seen from the server: the holder of the private key whose public point the
     * app ships derives a client's AES key from the session key the client sent.
     */
    public static EccCipher forServer(BigInteger serverPrivateKey, String clientSessionKey) {
        org.bouncycastle.crypto.params.ECDomainParameters domainParams = domain();
        EccCipher cipher = new EccCipher();
        cipher.sessionKey = clientSessionKey;
        // decodePoint accepts the uncompressed form that create publishes; a malformed key makes
        // it throw, and forServer passes that on.
        ECPoint clientPoint = domainParams.getCurve().decodePoint(org.bouncycastle.util.encoders.Base64.decode(clientSessionKey));
        cipher.aesKey = agree(new org.bouncycastle.crypto.params.ECPrivateKeyParameters(serverPrivateKey, domainParams),
                new ECPublicKeyParameters(clientPoint, domainParams));
        return cipher;
    }

    /**
     * ECDH, then the first 16 bytes of SHA-1 over the agreed value's two's-complement bytes.
     */
    private static byte[] agree(CipherParameters priv, CipherParameters peer) {
            byte[] secKey = new byte[16];
            BasicAgreement agreementA = new org.bouncycastle.crypto.agreement.ECDHBasicAgreement();
            agreementA.init(priv);
            // toByteArray of the shared x value is signed. A value with its top bit set gains a
            // leading zero byte, giving 33 bytes, and one with leading zero bytes is shorter than
            // 32, so both sides must hash the same form.
            byte[] agree = agreementA.calculateAgreement(peer).toByteArray();
            org.bouncycastle.crypto.digests.SHA1Digest sha = new org.bouncycastle.crypto.digests.SHA1Digest();
            sha.update(agree,0, agree.length);
            byte[] sha1Agr=new byte[20];
            sha.doFinal(sha1Agr, 0);
            System.arraycopy(sha1Agr,0,secKey,0,secKey.length);
            return secKey;
    }

    private static byte[] process(BufferedBlockCipher cipher, byte[] input) {
        int outputSize = cipher.getOutputSize(input.length);
        byte[] output = new byte[outputSize];
        int length = cipher.processBytes(input, 0, input.length, output, 0);

        try {
            // doFinal strips the padding on decryption. A wrong key or corrupt input fails there
            // and becomes a RuntimeException, which decode catches.
            length += cipher.doFinal(output, length);
        } catch (InvalidCipherTextException ex) {
            String message = "can not decrypt text:" + ex.getMessage();
            throw new RuntimeException("can not decrypt text: " + ex.getMessage());
        }

        byte[] result;
        if (length < outputSize) {
            result = new byte[length];
            System.arraycopy(output, 0, result, 0, length);
        } else {
            result = output;
        }

        return result;
    }

    public final String getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public final String encrypt(String s) {
        String encryptedData;
        try {
            // Java requires every platform to support UTF-8, so the catch branch is not reached.
            encryptedData = encode(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            encryptedData = "UnsupportedEncodingException" + e.getMessage();
        }

        return encryptedData;
    }

    /**
     * AES-128-CBC (zero IV, PKCS7 padding) of the bytes, in Base64; decode reverses it.
     */
    public final String encode(byte[] bytes) {
            byte[] data = this.aesKey;
            byte[] encrypted;
            // Null or empty input skips the cipher and gives an empty Base64 string. Example: 5
            // bytes pad to one 16-byte block, 24 Base64 characters; 16 bytes pad to 32 bytes, 44
            // characters.
            if (bytes != null && bytes.length != 0) {
                BufferedBlockCipher cc = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESEngine()));
                cc.init(true, new org.bouncycastle.crypto.params.KeyParameter(data));
                encrypted = EccCipher.process(cc, bytes);
            } else {
                encrypted = new byte[0];
            }

            return new String(org.bouncycastle.util.encoders.Base64.encode(encrypted));
    }

    @Override
    public final String decrypt(byte[] b) {
        String s2 = null;
        return s2;
    }

    @Override
    public final byte[] decode(String crypted) {
        // A null argument, invalid Base64 or a failed decryption all end in the catch and return
        // null, which the reply handlers' catch blocks then take up.
        byte[] result = null;
        try {
            String message = "Provider msg to ByteAr length = " + crypted.length();
            byte[] key = this.aesKey;
            byte[] src = org.bouncycastle.util.encoders.Base64.decode(crypted);
            byte[] dst;
            if (src != null && src.length != 0) {
                BufferedBlockCipher cc = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESEngine()));
                cc.init(false, new org.bouncycastle.crypto.params.KeyParameter(key));
                dst = process(cc, src);
            } else {
                dst = new byte[0];
            }
            result = dst;
        } catch (Exception e) {
        }
        return result;
    }
}
