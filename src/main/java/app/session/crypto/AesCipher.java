/*
 * Runs AES in CBC mode with PKCS7 padding under the instance key. encrypt turns text into Base64
 * ciphertext and decode turns Base64 ciphertext back into bytes; no IV is given, so the cipher
 * starts from a zero IV. decrypt instead runs a raw RSA block with the static key parameters and
 * Base64-encodes the output. All three return null on any error, and the Base64 helpers wrap the
 * BouncyCastle encoder.
 */
package app.session.crypto;

import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;

public final class AesCipher extends CipherProvider {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AesCipher.class);

    private static RSAKeyParameters keyParams = null;

    private byte[] key;

    private AesCipher() {
    }

    private static byte[] process(BufferedBlockCipher cipher, byte[] input) throws InvalidCipherTextException {
        // getOutputSize is an upper bound; when padding is stripped on decryption, fewer bytes
        // come out and the array is trimmed. Example: 32 ciphertext bytes holding 20 plaintext
        // bytes give outputSize 32, length 20, and a 20-byte copy.
        int outputSize = cipher.getOutputSize(input.length);
        byte[] output = new byte[outputSize];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        length += cipher.doFinal(output, length);

        byte[] result;
        if (length < outputSize) {
            result = new byte[length];
            System.arraycopy(output, 0, result, 0, length);
        } else {
            result = output;
        }

        return result;
    }

    public static byte[] base64Encode(byte[] byteArray) {
        return org.bouncycastle.util.encoders.Base64.encode(byteArray);
    }

    public static String base64Decode(byte[] byteArray) {
        return new String(org.bouncycastle.util.encoders.Base64.decode(byteArray));
    }

    @Override
    public final String encrypt(String s) {

        try {
            byte[] data = this.key;
            // getBytes uses the platform default charset, so the peer must decode with the same
            // one. Empty input skips the cipher and yields empty ciphertext.
            byte[] bytes = s.getBytes();
            byte[] encrypted;
            if (bytes != null && bytes.length != 0) {
                BufferedBlockCipher cc = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESFastEngine()));
                cc.init(true, new KeyParameter(data));
                encrypted = process(cc, bytes);
            } else {
                encrypted = new byte[0];
            }
            s = new String(org.bouncycastle.util.encoders.Base64.encode(encrypted));
        } catch (Throwable t) {
            LOG.error("Encryption failed", t);
            s = null;
        }

        return s;
    }

    @Override
    public final String decrypt(byte[] data) {
        String s1 = null;
        try {
            org.bouncycastle.crypto.AsymmetricBlockCipher engine = new RSAEngine();
            engine.init(false, keyParams);
            s1 = new String(org.bouncycastle.util.encoders.Base64.encode(engine.processBlock(data, 0, data.length)));
        } catch (Throwable t) {
            LOG.error("Decryption failed", t);
        }
        return s1;
    }

    public final byte[] getKey() {
        return this.key;
    }

    @Override
    public final byte[] decode(String msg) {

        byte[] result = null;
        try {
            // Invalid Base64 throws here; that error, like a wrong key or bad padding, is
            // swallowed and the method returns null.
            byte[] src = org.bouncycastle.util.encoders.Base64.decode(msg);
            byte[] key = this.key;
            byte[] dst;
            if (src != null && src.length != 0) {
                BufferedBlockCipher cc = new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(new org.bouncycastle.crypto.modes.CBCBlockCipher(new org.bouncycastle.crypto.engines.AESFastEngine()));
                cc.init(false, new KeyParameter(key));
                dst = process(cc, src);
            } else {
                dst = new byte[0];
            }
            result = dst;
        } catch (Throwable t) {
        }
        return result;
    }

}
