/*
 * Contract shared by AesCipher and EccCipher: encrypt text, decrypt bytes to text, and decode text
 * to bytes.
 */
package app.session.crypto;

public abstract class CipherProvider {
    public abstract String encrypt(String text);

    public abstract String decrypt(byte[] data);

    public abstract byte[] decode(String text);

    public CipherProvider() {
        super();
    }
}
